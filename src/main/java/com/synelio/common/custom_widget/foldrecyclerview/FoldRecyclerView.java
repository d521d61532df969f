/*
 * Shows a vertical accordion list in which each FoldData row has a header, a title and a coloured
 * subtitle, plus a view supplied by the item inside a container that is visible only while the row
 * is expanded. init inflates the layout and builds an adapter whose convert binds each row. It
 * also registers a child-click listener that flips the tapped row and collapses all others.
 * setNewData swaps the adapter's list, and the click handler always works on whatever list the
 * adapter holds at that moment.
 */
package com.synelio.common.custom_widget.foldrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.R;
import com.synelio.common.bean.FoldData;

import java.util.ArrayList;

public class FoldRecyclerView extends RelativeLayout{
	Context mContext=null;
	View mView=null;
	RecyclerView mRecyclerView=null;
	LayoutInflater mInflater=null;
	BaseQuickAdapter<FoldData,BaseViewHolder> Myadapter;
	/**
	 * Static, so every instance shares it, and each init replaces it with a fresh empty list
	 * before handing it to the new adapter.
	 */
	static  ArrayList<FoldData>list=null;
	public FoldRecyclerView(Context context ) {
		super(context);
		init(context);
	}
	public FoldRecyclerView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	public FoldRecyclerView(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		init(context);
	}

	
	private void init(final Context context){
		mContext=context;
		list=new ArrayList<FoldData>();
		mInflater=LayoutInflater.from(context);
		mView=mInflater.inflate(R.layout.fold_recyclerview_layout,null);
		addView(mView);
		mRecyclerView=(RecyclerView)mView.findViewById(R.id.list_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		Myadapter=new BaseQuickAdapter<FoldData, BaseViewHolder>(R.layout.fold_list_item,list) {
			@Override
			protected void convert(BaseViewHolder helper, FoldData item) {
				helper.setText(R.id.tv_time,item.getTitle());
				helper.setText(R.id.tv_head,item.getHeadTitle());
				TextView tv_subTitle=helper.getView(R.id.tv_pass);
				tv_subTitle.setText(item.getSubTitle());
				tv_subTitle.setTextColor(item.getSubTitleColor());
				ImageView iv_fold=helper.getView(R.id.iv_fold);
				RelativeLayout rl=helper.getView(R.id.container);
				RelativeLayout rl_head=helper.getView(R.id.rl_head);
				//加入布局
				View view=item.getView();
				// The row's container is recycled, so old children are cleared first. The item's
				// view is also detached from any former parent, because adding a view that still
				// has a parent throws IllegalStateException.
				rl.removeAllViews();
				if(view.getParent()!=null){
					ViewGroup viewGroup= (ViewGroup) view.getParent();
					viewGroup.removeView(view);
				}
				rl.addView(view);
				if(item.isExpend()){
					rl.setVisibility(View.VISIBLE);
					iv_fold.setImageResource(R.drawable.fold_up);
				}else{
					iv_fold.setImageResource(R.drawable.fold_down);
					rl.setVisibility(View.GONE);
				}
				if(item.isShowHead()){
					rl_head.setVisibility(View.VISIBLE);
				}else{
					rl_head.setVisibility(View.GONE);
				}

				// Taps anywhere on the whole row reach the child-click listener registered below.
				helper.addOnClickListener(R.id.ll_item_all);
			}
		};
		mRecyclerView.setAdapter(Myadapter);
		Myadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				ArrayList<FoldData>list=(ArrayList<FoldData>)baseQuickAdapter.getData();
				// Accordion toggle: the tapped position flips and every other row collapses. For
				// example, with row 1 open, tapping row 1 closes all rows and tapping row 2 opens
				// only row 2.
				for (int j = 0; j <list.size(); j++) {
					if(i==j){
						if(list.get(j).isExpend()){
							list.get(j).setExpend(false);
						}else{
							list.get(j).setExpend(true);
						}
					}else{
						list.get(j).setExpend(false);
					}
				}
				// A full refresh rebinds every row, so convert reapplies container visibility and
				// the arrow icons.
				baseQuickAdapter.notifyDataSetChanged();
			}
		});
	}

	public void setNewData(ArrayList<FoldData> foldDataArrayList){
		Myadapter.setNewData(foldDataArrayList);
	}

}
