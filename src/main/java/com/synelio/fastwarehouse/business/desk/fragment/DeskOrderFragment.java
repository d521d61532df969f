/*
 * Hosts the desk's order screen as two ViewPager tabs, a handle list and a canceled list, created
 * in loadDatas and kept in fields so incoming events can reach them. onEventMainThread accepts any
 * event object and routes it by type: a carrier brand choice goes to the handle list, using the
 * selection of whichever screen the stored orderFrom value names, while refresh and drawer events
 * reload or reset one or both lists. Both list fields stay null until loadDatas runs.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.carddesk.MyFragmentPagerAdapter;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.eventbus_event.CardDeskEvent;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.desk.event.OrderClickEvent;
import com.synelio.fastwarehouse.business.orders.event.RefreshAddressEvent;
import com.synelio.fastwarehouse.business.orders.event.RefreshEvent;
import com.synelio.fastwarehouse.business.orders.event.RefreshOrderEvent;
import com.synelio.fastwarehouse.business.orders.event.RestDrawerEvent;
import com.synelio.fastwarehouse.business.orders.event.TransportBrandEvent;
import com.synelio.fastwarehouse.business.orders.fragment.CanceledOrderFragment;
import com.synelio.fastwarehouse.business.orders.fragment.HandleOrderFragment;
import com.synelio.fastwarehouse.business.orders.fragment.SearchHandleOrderFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 桌面订单
 */
public class DeskOrderFragment extends BaseTitleFragment{

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private HandleOrderFragment handleOrderFragment;
    private CanceledOrderFragment canceledOrderFragment;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> textList;
    private MyFragmentPagerAdapter mPagerAdapter;

    @Override
    public int getContentId() {
        return R.layout.fragment_order;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }

    @Override
    public void initView(View view) {
        // Besides binding the tab and pager views, asks the host to show the order guide popup;
        // the cast requires the host to be MainActivity.
        mTabLayout= (TabLayout) view.findViewById(R.id.tb_layout);
        mViewPager=(ViewPager)view.findViewById(R.id.view_pager);
        //显示订单的引导框
        ((MainActivity)mActivity).showOrderHintPop();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        hideTheTitleBar();
        fragmentList = new ArrayList<>();
        textList = new ArrayList<>();
        textList.add("可处理");
        textList.add("已取消");
        // newInstance is called through the still-null fields; a static method resolves by type,
        // not by the field's value.
        handleOrderFragment = handleOrderFragment.newInstance();
        canceledOrderFragment = canceledOrderFragment.newInstance();
        fragmentList.add(handleOrderFragment);
        fragmentList.add(canceledOrderFragment);
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeping every page offscreen stops the pager from destroying either list, so the event
        // handlers can refresh both at any time.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager rebuilds the tabs from the adapter, so labels are set afterwards, and
        // textList order must match fragmentList order.
        for (int i = 0; i < fragmentList.size(); i++) {
            mTabLayout.getTabAt(i).setText(textList.get(i));
        }
    }

    public void onEventMainThread(Object event) {
        if (event instanceof TransportBrandEvent) {
            // The stored orderFrom value names the screen that started the carrier choice; it
            // decides whose selection is used, and the stored isBatch flag is passed on unchanged.
            String from = sp.getValue("orderFrom");
            if("HandleOrderFragment".equals(from)||"BatchProcessingOrderFragment".equals(from)){
                handleOrderFragment.distributionTransportBrand(((TransportBrandEvent)event).getExpressInfoBean(),((TransportBrandEvent)event).getPos(),sp.getBooleanValue("isBatch"));
            }else if("SearchHandleOrderFragment".equals(from)){
                // The search screen's own selection is allotted, not the handle list's.
                for (Fragment f : getFragmentManager().getFragments()) {
                    // getFragmentManager is the manager this fragment itself sits in, where a
                    // pushed search screen lives, not the child manager that holds the tabs.
                    if (f instanceof SearchHandleOrderFragment) {
                        handleOrderFragment.distributionTransportBrand(((TransportBrandEvent)event).getExpressInfoBean(),((TransportBrandEvent)event).getPos(),sp.getBooleanValue("isBatch"),((SearchHandleOrderFragment) f).getSelectList());
                    }
                }
                // After allotting from the search screen, the desk back stack is cleared through a
                // CardDeskEvent.
                EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
            }
        } else if (event instanceof RefreshEvent) {
            // Pops back to this screen first, closing anything pushed above it, then reloads the
            // handle list.
            popFragmentTo("DeskOrderFragment");
            handleOrderFragment.refreshList();
        }else if(event instanceof RefreshAddressEvent){
            handleOrderFragment.refreshAddress(((RefreshAddressEvent)event).getOrderDetailBean());
        }else if(event instanceof RefreshOrderEvent){
            // RefreshOrderEvent and OrderClickEvent have the same effect: both lists reload.
            handleOrderFragment.refreshList();
            canceledOrderFragment.refreshList();
        }else if(event instanceof OrderClickEvent){
            handleOrderFragment.refreshList();
            canceledOrderFragment.refreshList();
        }else if(event instanceof RestDrawerEvent){
            handleOrderFragment.restDrawer();
        }
    }

}
