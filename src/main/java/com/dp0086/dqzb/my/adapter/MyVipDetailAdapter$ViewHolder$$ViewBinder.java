/*
 * Looks up the six views of a MyVipDetailAdapter row by id, assigns them to the holder's fields,
 * and clears those fields again on unbind. ButterKnife.bind in the holder's constructor finds this
 * class by its name and calls bind with the row view as source.
 */
package com.dp0086.dqzb.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class MyVipDetailAdapter$ViewHolder$$ViewBinder<T extends com.dp0086.dqzb.my.adapter.MyVipDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message if the id is missing
        // from the row layout, so the layout and these fields must match.
        view = finder.findRequiredView(source, R.id.vip_iv, "field 'vipIv'");
        target.vipIv = finder.castView(view, R.id.vip_iv, "field 'vipIv'");
        view = finder.findRequiredView(source, R.id.vip_title, "field 'vipTitle'");
        target.vipTitle = finder.castView(view, R.id.vip_title, "field 'vipTitle'");
        view = finder.findRequiredView(source, R.id.vip_content, "field 'vipContent'");
        target.vipContent = finder.castView(view, R.id.vip_content, "field 'vipContent'");
        view = finder.findRequiredView(source, R.id.vip_privilege_ll, "field 'vipPrivilegeLl'");
        target.vipPrivilegeLl = finder.castView(view, R.id.vip_privilege_ll, "field 'vipPrivilegeLl'");
        view = finder.findRequiredView(source, R.id.privilege_title, "field 'privilegeTitle'");
        target.privilegeTitle = finder.castView(view, R.id.privilege_title, "field 'privilegeTitle'");
        view = finder.findRequiredView(source, R.id.vip_privilege_detail_ll, "field 'vipPrivilegeDetailLl'");
        target.vipPrivilegeDetailLl = finder.castView(view, R.id.vip_privilege_detail_ll, "field 'vipPrivilegeDetailLl'");
    }

    /**
     * Nulls every field bound above so the holder no longer references the row views.
     */
    @Override public void unbind(T target) {
        target.vipIv = null;
        target.vipTitle = null;
        target.vipContent = null;
        target.vipPrivilegeLl = null;
        target.privilegeTitle = null;
        target.vipPrivilegeDetailLl = null;
    }
}
