package com.dramevio.Ferguson.bean.bean_eventbus;

/**
 * Posted after a successful sign-up so the login screen can show the new user name.
 */
public class RegisterBean {
    private String username;

    public RegisterBean(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
