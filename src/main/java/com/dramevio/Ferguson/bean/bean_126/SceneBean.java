/*
 * Holds one scene label and its selected flag; both are fixed by the constructor and only read
 * back, as there are no setters.
 */
package com.dramevio.Ferguson.bean.bean_126;

/**
 * 场景实体类
 */
public class SceneBean {

    private String scene;
    /**
     * The selected scene is shown in bold.
     */
    private boolean isSelected;

    public SceneBean(String scene, boolean isSelected) {
        this.scene = scene;
        this.isSelected = isSelected;
    }

    public String getScene() {
        return scene;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
