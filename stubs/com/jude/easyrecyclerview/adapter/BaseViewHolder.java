// Stands in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview.adapter): a
// RecyclerView.ViewHolder that inflates its row layout and is handed its item in setData.
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** Finds a view of the row by id. */
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    /** Binds the row to its item; subclasses fill their views here. */
    public void setData(M data) {
    }
}
