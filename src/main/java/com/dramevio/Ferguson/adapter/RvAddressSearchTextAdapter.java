/*
 * Shows location search entries in two layouts chosen by each entity's item type: type 1 for the
 * user's own location with a name only, type 2 for other places with name and address. Both types
 * show a choose marker driven by isChoose, and any exception during layout registration or binding
 * is printed and swallowed.
 */
package com.dramevio.Ferguson.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.bean.AddressSearchTextEntity;

import java.util.List;

public class RvAddressSearchTextAdapter extends BaseMultiItemQuickAdapter<AddressSearchTextEntity, BaseViewHolder> {


    public RvAddressSearchTextAdapter(List<AddressSearchTextEntity> data) {
        super(data);
        try{
            addItemType(1, R.layout.location_first);
            addItemType(2, R.layout.location_address);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, AddressSearchTextEntity item) {
        try{
            // Types other than 1 and 2 are not bound here.
            switch (helper.getItemViewType()) {
                case 1:
                    /**
                     *  self location
                     */
                    helper.setText(R.id.name, item.title)
                            .setVisible(R.id.ischoose, item.isChoose);

                    break;
                case 2:
                    /**
                     *  other location
                     */
                    helper.setText(R.id.name, item.title)
                            .setText(R.id.address, item.snippet)
                            .setVisible(R.id.ischoose, item.isChoose);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
