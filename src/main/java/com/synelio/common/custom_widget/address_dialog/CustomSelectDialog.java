/*
 * Shows a bottom-anchored dialog in which the user picks a chain of two to four nested levels, one
 * tab and one list per level, with each level's rows fetched from a DataProvider by the parent
 * row's id. Builder gathers settings into one Params object, and create() inflates the layout,
 * wires the tabs and lists, applies the echo beans and sends the first request. Each list tap
 * records its bean, resets the lower tabs, sets mTabIndex to the next level and calls getNextData,
 * whose asynchronous reply fills that level's list and makes it visible. A tap at the deepest
 * level for the chosen depth passes the picked beans to the SelectionListener and dismisses the
 * dialog. checkButton and reMesureTitle move the bold title and text-width underline to the active
 * tab, and the static last-position fields are shared by all instances.
 */
package com.synelio.common.custom_widget.address_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog class holds only the Params handed over by create(); every listener and callback that
 * drives the picking lives in Builder and closes over that Params.
 */
public class CustomSelectDialog extends Dialog
{

    /**
     * Values for setDeep. create() and the reply handler in getNextData branch on DEEP_TWO,
     * DEEP_THREE and DEEP_FOUR, and the depth decides which level's tap calls the listener and
     * dismisses.
     */
    public static final int DEEP_ONE = 1;

    public static final int DEEP_TWO = 2;

    public static final int DEEP_THREE = 3;

    public static final int DEEP_FOUR = 4;

    /**
     * Set only by create() through setParams, after all views and listeners have been wired to the
     * same object.
     */
    private Params params;

    // 记录上次点击选择第一级数据Item的position
    private static int mLastProvincePosition = -1;
    // 记录上次点击选择第二级数据Item的position
    private static int mLastCityPosition = -1;
    // 记录上次点击选择第三级数据Item的position
    private static int mLastDistrictPosition = -1;
    // 记录上次点击选择第四级数据Item的position
    private static int mLastStreetPosition = -1;

    /**
     * Called last in create(), so the returned dialog points at the Params that its listeners and
     * pending provider callbacks keep changing.
     */
    private void setParams(Params params)
    {
        this.params = params;
    }

    /**
     * Mutable state shared by the Builder's click listeners, the DataProvider callbacks and the
     * dialog. The Builder creates exactly one in its constructor, so every create() call on the
     * same Builder wires its views into this same object.
     */
    private static final class Params
    {
        public static final int ADDRESS_HANDELR_CODE = 3;

        public static final int GET_FOUR_ADDRESS_REQUEST_CODE = 1;

        public static final int GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW = 2;

        /**
         * Level-1 echo bean. Its name is put on the first tab, its id marks the matching level-1
         * row as checked when that data arrives, and it is the parent id when the city tab must
         * load cities. A province tap does not clear it.
         */
        private CustomSelectBean mFirstBean;

        /**
         * Level-2 echo bean. Its id is the parent id for loading districts, and the listener calls
         * fall back to it when no city was tapped. A province tap sets it to null.
         */
        private CustomSelectBean mSecondBean;

        /**
         * Level-3 echo bean. Its id is the parent id for loading streets, and while it is non-null
         * a level-3 reply keeps the district checks. Province and city taps set it to null.
         */
        private CustomSelectBean mThirdBean;

        /**
         * Level-4 echo bean. Its id pre-checks the matching street row, and while it is non-null a
         * level-4 reply keeps the street checks and the street tab keeps its text. Province, city
         * and district taps set it to null.
         */
        private CustomSelectBean mFourthBean;

        /**
         * May stay null, in which case the final taps only dismiss the dialog.
         */
        private SelectionListener mListener;

        /**
         * Holds the four lists and is shown or hidden opposite to mLoadingView: hidden while a
         * request is pending and shown again when a non-empty reply arrives.
         */
        private FrameLayout mContentLayout;

        /**
         * Tab titles for levels 1 to 4. Their ids are what checkButton matches, and their text is
         * compared with the placeholder titles in the city and street tab guards.
         */
        private TextView mBtnP;

        private TextView mBtnC;

        private TextView mBtnD;

        private TextView mBtnS;

        /**
         * Underlines under the four tabs. reMesureTitle sets their width from a TextView's
         * measured text, so their parents must give them FrameLayout.LayoutParams.
         */
        private View mViewP;

        private View mViewC;

        private View mViewD;

        private View mViewS;

        /**
         * One ListView per level. Only one is made visible at a time, and which one is decided by
         * the tab handlers and the reply handler.
         */
        private ListView mLvP;

        private ListView mLvC;

        private ListView mLvD;

        private ListView mLvS;

        /**
         * Shows the progress view while a request is pending and the empty view when a reply has
         * no rows.
         */
        private StateLayout mLoadingView;

        /**
         * Backing lists. Each adapter is built over the same list object, so replies clear and
         * refill these lists in place and then notify the adapter rather than replacing the list.
         */
        private List<CustomSelectBean> mProvinceList = new ArrayList<CustomSelectBean>();

        private List<CustomSelectBean> mCityList = new ArrayList<CustomSelectBean>();

        private List<CustomSelectBean> mDistrictList = new ArrayList<CustomSelectBean>();

        private List<CustomSelectBean> mStreetList = new ArrayList<CustomSelectBean>();

        /**
         * Created in create() after the echo branches and before the initial level-1 request, each
         * over its matching backing list.
         */
        private CustomSelectAdapter mProvinceAdapter;

        private CustomSelectAdapter mCityAdapter;

        private CustomSelectAdapter mDistrictAdapter;

        private CustomSelectAdapter mStreetAdapter;

        /**
         * Beans tapped in this session, null until the matching row is tapped. At the final tap, a
         * null province, city or district falls back to the matching echo bean.
         */
        private CustomSelectBean mProvinceBean = null;

        private CustomSelectBean mCityBean = null;

        private CustomSelectBean mDistrictBean = null;

        private CustomSelectBean mStreetBean = null;

        /**
         * Row of the most recent tap in any of the four lists, overwritten by every item click.
         */
        private int mLogicPostion;

        /**
         * Placeholder tab texts. Taps set twoTitle, threeTitle and fourTitle on the next tab down,
         * and the city and street tab guards compare against them to tell that nothing has been
         * picked at the level above.
         */
        private String oneTitle = "请选择";

        private String twoTitle = "请选择";

        private String threeTitle = "请选择";

        private String fourTitle = "请选择";

        /**
         * When null, getNextData does nothing at all: no progress view and no request, so the
         * lists stay empty.
         */
        private DataProvider dataProvider;

        /**
         * Level 1 to 4 that the next provider request asks for; its reply fills that level.
         */
        private int mTabIndex = 1;

        /**
         * Defaults to two levels unless setDeep is called before create().
         */
        private int deep = DEEP_TWO;
    }

    /**
     * Setters return the Builder for chaining and must all run before create(), which reads every
     * value once while wiring the dialog.
     */
    public static class Builder
    {
        /**
         * Used to resolve colors and string resources, to inflate the layout and to build the
         * adapters.
         */
        private Context mContext;

        private final Params params;

        /**
         * Each Builder starts with fresh Params holding the default titles, depth and an empty
         * list for each level.
         */
        public Builder(Context context)
        {
            mContext = context;
            params = new Params();
        }

        /**
         * 设置数据提供者
         */
        public Builder setDataProvider(DataProvider dataProvider)
        {
            // Must be set before create(); otherwise no level is ever requested.
            this.params.dataProvider = dataProvider;
            return this;
        }

        /**
         * 设置深度
         */
        public Builder setDeep(int deep)
        {
            // create() uses the depth to hide tabs, to choose the first request and to decide at
            // which level a tap ends the selection.
            this.params.deep = deep;
            return this;

        }

        /**
         * 设置一级数据回显需要的bean
         */
        public Builder setEchoFirstBean(CustomSelectBean bean)
        {
            // The echo beans are read in create(): when any of them is set, the level-1 list is
            // not preloaded and the deepest echoed level is requested instead.
            this.params.mFirstBean = bean;
            return this;
        }

        /**
         * 设置二级数据回显需要的bean
         */
        public Builder setEchoSecondBean(CustomSelectBean bean)
        {
            this.params.mSecondBean = bean;
            return this;
        }

        /**
         * 设置三级数据回显需要的bean
         */
        public Builder setEchoThirdBean(CustomSelectBean bean)
        {
            this.params.mThirdBean = bean;
            return this;
        }

        /**
         * 设置四级数据回显需要的bean
         */
        public Builder setEchoFourthBean(CustomSelectBean bean)
        {
            this.params.mFourthBean = bean;
            return this;
        }

        /**
         * 设置点击按钮的标题1
         */
        public Builder setTitleOne(String title)
        {
            this.params.oneTitle = title;
            return this;
        }

        /**
         * 设置点击按钮的标题1
         */
        public Builder setTitleOne(int title)
        {
            // Takes a string resource id and resolves it at once through the Builder's context.
            this.params.oneTitle = mContext.getString(title);
            return this;
        }

        /**
         * 设置点击按钮的标题2
         */
        public Builder setTitleTwo(String title)
        {
            this.params.twoTitle = title;
            return this;
        }

        /**
         * 设置点击按钮的标题2
         */
        public Builder setTitleTwo(int title)
        {
            this.params.twoTitle = mContext.getString(title);
            return this;
        }

        /**
         * 设置点击按钮的标题3
         */
        public Builder setTitleThree(String title)
        {
            this.params.threeTitle = title;
            return this;
        }

        /**
         * 设置点击按钮的标题3
         */
        public Builder setTitleThree(int title)
        {
            this.params.threeTitle = mContext.getString(title);
            return this;
        }

        /**
         * 设置点击按钮的标题4
         */
        public Builder setTitleFour(String title)
        {
            this.params.fourTitle = title;
            return this;
        }

        /**
         * 设置点击按钮的标题4
         */
        public Builder setTitleFour(int title)
        {
            this.params.fourTitle = mContext.getString(title);
            return this;
        }

        /**
         * The listener receives the picked beans once, at the last level for the current depth.
         */
        public Builder setSelectListener(SelectionListener listener)
        {
            this.params.mListener = listener;
            return this;
        }

        /**
         * Puts all four tabs back to the normal color and typeface and hides all four underlines,
         * then bolds the tab whose id matches view and shows its underline at text width. A view
         * with none of the four ids leaves every underline hidden.
         */
        private void checkButton(View view)
        {
            params.mBtnP.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            params.mBtnC.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            params.mBtnD.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            params.mBtnS.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));

            params.mBtnP.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            params.mBtnC.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            params.mBtnD.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            params.mBtnS.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            params.mViewC.setVisibility(View.INVISIBLE);
            params.mViewD.setVisibility(View.INVISIBLE);
            params.mViewP.setVisibility(View.INVISIBLE);
            params.mViewS.setVisibility(View.INVISIBLE);

            if (view.getId() == R.id.btn_p)
            {
                reMesureTitle(params.mBtnP, params.mViewP);
            }
            else if (view.getId() == R.id.btn_c)
            {
                reMesureTitle(params.mBtnC, params.mViewC);

            }
            else if (view.getId() == R.id.btn_d)
            {
                reMesureTitle(params.mBtnD, params.mViewD);

            }
            else if (view.getId() == R.id.btn_s)
            {
                reMesureTitle(params.mBtnS, params.mViewS);

            }
        }

        /**
         * Hides the content, shows the progress view and asks the provider for the children of
         * preId. The callback uses mTabIndex as it stood when the request was made, so callers
         * must set mTabIndex first; a tab switch before the reply does not redirect the data.
         * position is the row tapped in the parent list; the reply stores
         * it in mLastCityPosition or mLastDistrictPosition.
         */
        private void getNextData(final CustomSelectDialog dialog, String preId, final int position)
        {

            // Without a provider the content and loading states are left exactly as they are.
            if (params.dataProvider != null)
            {
                params.mContentLayout.setVisibility(View.GONE);
                params.mLoadingView.setVisibility(View.VISIBLE);
                params.mLoadingView.showProgressView(false);
                // Copied into a final local so that the reply handler works on the level that was
                // requested, even if a tab tap changes mTabIndex before the reply.
                final int tabIndex = params.mTabIndex;
                params.dataProvider.provideData(tabIndex, preId, new DataProvider.DataReceiver()
                {

                    @Override
                    public void send(List<CustomSelectBean> data)
                    {
                        try
                        {
                            // A null or empty reply goes to the else branch: the loading view
                            // stays visible with its empty state and the content stays hidden, so
                            // no list from an earlier level remains on screen.
                            if (data != null && !data.isEmpty())
                            {
                                params.mLoadingView.setVisibility(View.GONE);
                                params.mContentLayout.setVisibility(View.VISIBLE);
                                // A level-1 reply replaces the province rows and shows only the
                                // province list. A row whose id equals mFirstBean's id is checked,
                                // and if several rows share that id, each of them is checked.
                                if (tabIndex == 1)
                                {
                                    params.mLvP.setVisibility(View.VISIBLE);
                                    params.mLvC.setVisibility(View.GONE);
                                    params.mLvS.setVisibility(View.GONE);
                                    params.mLvD.setVisibility(View.GONE);
                                    params.mProvinceList.clear();
                                    params.mProvinceList.addAll(data);
                                    if (params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getId()))
                                    {
                                        for (int i = 0; i < params.mProvinceList.size(); i++)
                                        {
                                            if (params.mProvinceList.get(i).getId().equals(params.mFirstBean.getId()))
                                            {
                                                params.mProvinceList.get(i).setChecked(true);
                                            }
                                        }
                                    }
                                    params.mProvinceAdapter.notifyDataSetChanged();
                                }
                                else if (tabIndex == 2)
                                {
                                    // A level-2 reply refills the city rows and pre-checks the row
                                    // matching mSecondBean by id, the same way as level 1.
                                    params.mLvP.setVisibility(View.GONE);
                                    params.mLvC.setVisibility(View.VISIBLE);
                                    params.mLvS.setVisibility(View.GONE);
                                    params.mLvD.setVisibility(View.GONE);
                                    params.mCityList.clear();
                                    params.mCityList.addAll(data);
                                    if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getId()))
                                    {
                                        for (int i = 0; i < params.mCityList.size(); i++)
                                        {
                                            if (params.mCityList.get(i).getId().equals(params.mSecondBean.getId()))
                                            {
                                                params.mCityList.get(i).setChecked(true);
                                            }
                                        }
                                    }
                                    params.mCityAdapter.notifyDataSetChanged();
                                }
                                else if (tabIndex == 3)
                                {
                                    // A level-3 reply refills the district rows and pre-checks
                                    // them from mThirdBean. What happens next depends on the
                                    // depth.
                                    params.mDistrictList.clear();
                                    params.mDistrictList.addAll(data);
                                    // 设置回显
                                    if (params.mThirdBean != null && StringUtils.isNoneNullString(params.mThirdBean.getId()))
                                    {
                                        for (int i = 0; i < params.mDistrictList.size(); i++)
                                        {
                                            if (params.mDistrictList.get(i).getId().equals(params.mThirdBean.getId()))
                                            {
                                                params.mDistrictList.get(i).setChecked(true);
                                            }
                                        }
                                    }
                                    // Under DEEP_TWO a city tap has already called the listener
                                    // and dismissed, yet still requested level 3, so this branch
                                    // handles that reply and ends with another dismiss.
                                    if (params.deep == DEEP_TWO)
                                    {
                                        if (params.mCityBean.isChecked())
                                        {
                                            dialog.dismiss();
                                        }
                                        else
                                        {

                                            if (params.mCityBean == null)
                                            {
                                                if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName()))
                                                {
                                                    params.mBtnC.setText(params.mSecondBean.getName());
                                                }
                                            }
                                            else
                                            {
                                                if (StringUtils.isNoneNullString(params.mCityBean.getName()))
                                                {
                                                    params.mBtnC.setText(params.mCityBean.getName());
                                                }
                                            }
                                            params.mBtnD.setText("");
                                            params.mBtnS.setText("");

                                            // A recorded city position has its row unchecked, and
                                            // every district check is cleared before the adapters
                                            // refresh.
                                            if (mLastCityPosition > -1)
                                            {
                                                if (!params.mCityList.isEmpty())
                                                {
                                                    params.mCityList.get(mLastCityPosition).setChecked(false);
                                                }
                                                mLastDistrictPosition = -1;
                                                for (int i = 0; i < params.mDistrictList.size(); i++)
                                                {
                                                    params.mDistrictList.get(i).setChecked(false);
                                                }
                                                params.mDistrictAdapter.notifyDataSetChanged();
                                            }

                                            params.mCityAdapter.notifyDataSetChanged();

                                            if (params.mListener != null && params.mProvinceBean != null && params.mCityBean != null)
                                            {
                                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, null, null);
                                            }
                                            dialog.dismiss();
                                        }

                                    }
                                    else if (params.deep >= DEEP_THREE)
                                    {
                                        if (params.mCityBean == null)
                                        {
                                            if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName()))
                                            {
                                                params.mBtnC.setText(params.mSecondBean.getName());
                                            }
                                        }
                                        else
                                        {
                                            if (StringUtils.isNoneNullString(params.mCityBean.getName()))
                                            {
                                                params.mBtnC.setText(params.mCityBean.getName());
                                            }
                                        }

                                        // The district tab shows the echoed district name when one
                                        // exists, otherwise threeTitle.
                                        if (params.mThirdBean != null && StringUtils.isNoneNullString(params.mThirdBean.getName()))
                                        {
                                            params.mBtnD.setText(params.mThirdBean.getName());
                                        }
                                        else
                                        {
                                            params.mBtnD.setText(params.threeTitle);
                                        }

                                        // The street tab is blanked unless a level-4 echo bean is
                                        // still present.
                                        if (params.mFourthBean == null)
                                        {
                                            params.mBtnS.setText("");
                                        }
                                        checkButton(params.mBtnD);
                                        // The city click handler stores position in
                                        // mLastCityPosition before it sends its request, so for
                                        // replies to a city tap the two are equal and only the
                                        // district checks are reset here. For requests made by
                                        // create() or the district tab, position is 0.
                                        if (mLastCityPosition > -1)
                                        {
                                            if (mLastCityPosition != position)
                                            {
                                                if (!params.mCityList.isEmpty())
                                                {
                                                    params.mCityList.get(mLastCityPosition).setChecked(false);
                                                }
                                            }
                                            mLastDistrictPosition = -1;
                                            // Keeps the echo-driven district checks only while
                                            // mThirdBean is set; city taps null it first, so after
                                            // a city tap every district check is cleared.
                                            if (params.mThirdBean == null)
                                            {
                                                for (int i = 0; i < params.mDistrictList.size(); i++)
                                                {
                                                    params.mDistrictList.get(i).setChecked(false);
                                                }
                                            }
                                            params.mDistrictAdapter.notifyDataSetChanged();
                                        }

                                        // Records the parent row that produced this level-3 reply.
                                        mLastCityPosition = position;
                                        params.mCityAdapter.notifyDataSetChanged();
                                        params.mDistrictAdapter.notifyDataSetChanged();
                                        params.mLvP.setVisibility(View.GONE);
                                        params.mLvC.setVisibility(View.GONE);
                                        params.mLvS.setVisibility(View.GONE);
                                        params.mLvD.setVisibility(View.VISIBLE);
                                    }
                                }
                                else if (tabIndex == 4)
                                {
                                    // A level-4 reply refills the street rows, pre-checks the row
                                    // matching mFourthBean by id, and sets the district and street
                                    // tab texts.
                                    params.mStreetList.clear();
                                    params.mStreetList.addAll(data);
                                    if (params.mFourthBean != null && StringUtils.isNoneNullString(params.mFourthBean.getId()))
                                    {
                                        for (int i = 0; i < params.mStreetList.size(); i++)
                                        {
                                            if (params.mStreetList.get(i).getId().equals(params.mFourthBean.getId()))
                                            {
                                                params.mStreetList.get(i).setChecked(true);
                                            }
                                        }
                                    }
                                    if (params.mDistrictBean != null && StringUtils.isNoneNullString(params.mDistrictBean.getName()))
                                    {
                                        params.mBtnD.setText(params.mDistrictBean.getName());
                                    }

                                    if (params.mFourthBean != null && StringUtils.isNoneNullString(params.mFourthBean.getName()))
                                    {
                                        params.mBtnS.setText(params.mFourthBean.getName());
                                    }
                                    else
                                    {
                                        params.mBtnS.setText(params.fourTitle);
                                    }
                                    checkButton(params.mBtnS);

                                    // Unlike the city handler, the district click handler does not
                                    // record its position before the request, so here
                                    // mLastDistrictPosition still holds the earlier tap. For
                                    // example, a previous tap on row 1 and a new tap on row 3
                                    // unchecks row 1, and then the value becomes 3.
                                    if (mLastDistrictPosition > -1)
                                    {
                                        if (mLastDistrictPosition != position)
                                        {
                                            if (!params.mDistrictList.isEmpty())
                                            {
                                                params.mDistrictList.get(mLastDistrictPosition).setChecked(false);
                                            }
                                        }
                                        mLastStreetPosition = -1;
                                        // A district tap sets mFourthBean to null, so any checks
                                        // already set on the reply's street beans are cleared
                                        // here. The pre-check above is kept only while a level-4
                                        // echo bean exists.
                                        if (params.mFourthBean == null)
                                        {
                                            for (int i = 0; i < params.mStreetList.size(); i++)
                                            {
                                                params.mStreetList.get(i).setChecked(false);
                                            }
                                        }
                                        params.mStreetAdapter.notifyDataSetChanged();
                                    }
                                    // Stores the district row whose children were just loaded,
                                    // then shows only the street list.
                                    mLastDistrictPosition = position;
                                    params.mDistrictAdapter.notifyDataSetChanged();
                                    params.mStreetAdapter.notifyDataSetChanged();
                                    params.mLvP.setVisibility(View.GONE);
                                    params.mLvC.setVisibility(View.GONE);
                                    params.mLvS.setVisibility(View.VISIBLE);
                                    params.mLvD.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                // 显示为空的状态
                                params.mLoadingView.showEmptyView(false);
                                params.mLoadingView.setEmptyListener(new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {

                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception while handling a reply is printed and dropped, which
                            // can leave the views partly switched, for example with the content
                            // still hidden.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Order of work: inflate and bind the views, post the first underline, wire the four tabs,
         * apply the echo beans for the depth (which may send a request), build the adapters and
         * list listeners, send the level-1 request when nothing is echoed, and then size the
         * window.
         */
        @SuppressWarnings("deprecation")
        public CustomSelectDialog create()
        {
            // instantiate the dialog with the custom Theme
            final CustomSelectDialog dialog = new CustomSelectDialog(mContext, R.style.Theme_Light_NoTitle_Dialog);
            // 区域选择布局
            View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_address_dialog, null);
            params.mContentLayout = (FrameLayout) layout.findViewById(R.id.content_layout);
            params.mLoadingView = (StateLayout) layout.findViewById(R.id.state_layout);
            // The progress state is on from the start, until the first reply arrives.
            params.mLoadingView.showProgressView(false);

            params.mLvD = (ListView) layout.findViewById(R.id.lv_d);
            params.mLvC = (ListView) layout.findViewById(R.id.lv_c);
            params.mLvP = (ListView) layout.findViewById(R.id.lv_p);
            params.mLvS = (ListView) layout.findViewById(R.id.lv_s);

            params.mBtnD = (TextView) layout.findViewById(R.id.btn_d);
            params.mBtnC = (TextView) layout.findViewById(R.id.btn_c);
            params.mBtnP = (TextView) layout.findViewById(R.id.btn_p);
            params.mBtnS = (TextView) layout.findViewById(R.id.btn_s);
            // Only the first tab gets its title here. The other tabs keep their layout text until
            // a pick or an echo bean sets them.
            params.mBtnP.setText(params.oneTitle);
            // 根据TextView的内容计算宽度，设置TextView第一次显示时下划线的显示状态
            try
            {
                // The runnable reads mViewP, which is only assigned a few lines below. Posting
                // defers it to a later main-thread pass, by which time the field is set. The first
                // underline is drawn only when none of the echo beans checked for the depth is
                // present.
                params.mBtnP.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (params.deep == DEEP_TWO)
                        {
                            if (params.mFirstBean == null && params.mThirdBean == null)
                                reMesureTitle(params.mBtnP, params.mViewP);
                        }
                        else if (params.deep == DEEP_THREE)
                        {
                            if (params.mFirstBean == null && params.mSecondBean == null && params.mThirdBean == null)
                                reMesureTitle(params.mBtnP, params.mViewP);
                        }
                        else if (params.deep == DEEP_FOUR)
                        {
                            if (params.mFirstBean == null && params.mSecondBean == null && params.mThirdBean == null && params.mFourthBean == null)
                                reMesureTitle(params.mBtnP, params.mViewP);
                        }
                    }
                });
                params.mViewP = layout.findViewById(R.id.view_p);
                params.mViewC = layout.findViewById(R.id.view_c);
                params.mViewD = layout.findViewById(R.id.view_d);
                params.mViewS = layout.findViewById(R.id.view_s);
                // Starts hidden, so without the posted runnable no tab shows an underline on first
                // display.
                params.mViewP.setVisibility(View.INVISIBLE);

                // 点击第三级按钮（区/县）的点击事件
                params.mBtnD.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The district tab acts only while no districts are loaded and a level-2
                        // echo id exists. It then requests level 3 for that id and switches
                        // straight to the still-empty district list, replacing the progress view
                        // that getNextData just showed. In every other case the tap does nothing.
                        if (params.mDistrictList.isEmpty())
                        {
                            if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getId()))
                            {
                                params.mTabIndex = 3;
                                checkButton(params.mBtnD);
                                // 获取区县的数据
                                getNextData(dialog, params.mSecondBean.getId(), 0);
                                params.mLoadingView.setVisibility(View.GONE);
                                params.mContentLayout.setVisibility(View.VISIBLE);
                                params.mLvP.setVisibility(View.GONE);
                                params.mLvC.setVisibility(View.GONE);
                                params.mLvS.setVisibility(View.GONE);
                                params.mLvD.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
                // 点击第二级按钮（市）事件
                params.mBtnC.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Ignores taps on the city tab while it is already active, or while it
                        // still shows twoTitle with no city rows loaded. That means no province
                        // has been picked, so there is no parent id to load.
                        if (params.mViewC.getVisibility() == View.VISIBLE || (params.mBtnC.getText().toString().equals(params.twoTitle) && params.mCityList.isEmpty()))
                        {
                            return;
                        }
                        // mTabIndex is set before getNextData so that the reply fills the city
                        // level.
                        params.mTabIndex = 2;
                        checkButton(params.mBtnC);
                        // Cities are fetched only when none are loaded and a level-1 echo id
                        // exists. Otherwise the existing city rows are just shown.
                        if (params.mCityList.isEmpty() && params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getId()))
                        {
                            // 获取市的数据
                            getNextData(dialog, params.mFirstBean.getId(), 0);
                        }
                        else
                        {
                            params.mLoadingView.setVisibility(View.GONE);
                            params.mContentLayout.setVisibility(View.VISIBLE);
                            params.mLvP.setVisibility(View.GONE);
                            params.mLvC.setVisibility(View.VISIBLE);
                            params.mLvS.setVisibility(View.GONE);
                            params.mLvD.setVisibility(View.GONE);
                        }
                    }
                });
                // 点击第一级按钮（省）事件
                params.mBtnP.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // The province tab has no guard. It activates level 1 and either requests
                        // it when no rows are loaded or shows the rows already present.
                        params.mTabIndex = 1;
                        checkButton(params.mBtnP);
                        if (params.mProvinceList.isEmpty())
                        {
                            // 获取省的数据
                            getNextData(dialog, "", 0);
                        }
                        else
                        {
                            params.mLoadingView.setVisibility(View.GONE);
                            params.mContentLayout.setVisibility(View.VISIBLE);
                            params.mLvP.setVisibility(View.VISIBLE);
                            params.mLvC.setVisibility(View.GONE);
                            params.mLvS.setVisibility(View.GONE);
                            params.mLvD.setVisibility(View.GONE);
                        }

                    }
                });
                // 点击第四级按钮（街道）事件
                params.mBtnS.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Same guard as the city tab: a tap is ignored when the street tab is
                        // already active, or while it shows fourTitle and no streets are loaded.
                        if (params.mViewS.getVisibility() == View.VISIBLE || (params.mBtnS.getText().toString().equals(params.fourTitle) && params.mStreetList.isEmpty()))
                        {
                            return;
                        }
                        params.mTabIndex = 4;
                        checkButton(params.mBtnS);
                        // Streets are fetched with the level-3 echo id only when none are loaded.
                        // Otherwise the loaded street list is shown.
                        if (params.mStreetList.isEmpty() && params.mThirdBean != null && StringUtils.isNoneNullString(params.mThirdBean.getId()))
                        {
                            // 获取街道的数据
                            getNextData(dialog, params.mThirdBean.getId(), 0);
                        }
                        else
                        {
                            params.mLoadingView.setVisibility(View.GONE);
                            params.mContentLayout.setVisibility(View.VISIBLE);
                            params.mLvP.setVisibility(View.GONE);
                            params.mLvC.setVisibility(View.GONE);
                            params.mLvS.setVisibility(View.VISIBLE);
                            params.mLvD.setVisibility(View.GONE);
                        }

                    }
                });

                // With three levels the street tab is made invisible, so it keeps its space. When
                // a level-2 echo id exists, the district tab becomes active and districts are
                // requested for it, so the dialog opens on level 3.
                if (params.deep == DEEP_THREE)
                {
                    params.mBtnS.setVisibility(View.INVISIBLE);
                    params.mViewS.setVisibility(View.INVISIBLE);
                    if (params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getName()))
                    {
                        params.mBtnP.setVisibility(View.VISIBLE);
                        params.mBtnP.setText(params.mFirstBean.getName());
                    }

                    if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName()))
                    {
                        params.mBtnC.setVisibility(View.VISIBLE);
                        params.mBtnC.setText(params.mSecondBean.getName());
                        if (StringUtils.isNoneNullString(params.mSecondBean.getId()))
                        {
                            params.mTabIndex = 3;
                            checkButton(params.mBtnD);
                            // 获取区县的数据
                            params.mViewD.setVisibility(View.VISIBLE);
                            getNextData(dialog, params.mSecondBean.getId(), 0);
                        }
                    }
                    if (params.mThirdBean != null && StringUtils.isNoneNullString(params.mThirdBean.getName()))
                    {
                        params.mBtnD.setVisibility(View.VISIBLE);
                        params.mBtnD.setText(params.mThirdBean.getName());
                    }
                }
                else if (params.deep == DEEP_TWO)
                {
                    // With two levels the district and street tabs are hidden. The echo applies
                    // only when mFirstBean has a name; its id then opens the dialog on the city
                    // level and requests cities.
                    params.mBtnS.setVisibility(View.INVISIBLE);
                    params.mViewS.setVisibility(View.INVISIBLE);
                    params.mBtnD.setVisibility(View.INVISIBLE);
                    params.mViewD.setVisibility(View.INVISIBLE);
                    if (params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getName()))
                    {
                        params.mBtnP.setVisibility(View.VISIBLE);
                        params.mBtnP.setText(params.mFirstBean.getName());

                        if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName()))
                        {
                            params.mBtnC.setVisibility(View.VISIBLE);
                            params.mBtnC.setText(params.mSecondBean.getName());
                        }
                        if (StringUtils.isNoneNullString(params.mFirstBean.getId()))
                        {
                            params.mTabIndex = 2;
                            params.mViewC.setVisibility(View.VISIBLE);
                            checkButton(params.mBtnC);
                            getNextData(dialog, params.mFirstBean.getId(), 0);
                        }
                    }
                }
                else if (params.deep == DEEP_FOUR)
                {
                    // With four levels every tab stays visible. When mThirdBean has a name and id,
                    // the street tab becomes active and streets are requested. The district list
                    // stays empty until the district tab is tapped, which then loads it with the
                    // level-2 echo id.
                    if (params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getName()))
                    {
                        params.mBtnP.setVisibility(View.VISIBLE);
                        params.mBtnP.setText(params.mFirstBean.getName());

                    }

                    if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName()))
                    {

                        params.mBtnC.setVisibility(View.VISIBLE);
                        params.mBtnC.setText(params.mSecondBean.getName());
                    }

                    if (params.mFourthBean != null && StringUtils.isNoneNullString(params.mFourthBean.getName()))
                    {
                        params.mBtnS.setVisibility(View.VISIBLE);
                        params.mBtnS.setText(params.mFourthBean.getName());
                    }

                    if (params.mThirdBean != null && StringUtils.isNoneNullString(params.mThirdBean.getName()))
                    {
                        params.mBtnD.setVisibility(View.VISIBLE);
                        params.mBtnD.setText(params.mThirdBean.getName());
                        if (StringUtils.isNoneNullString(params.mThirdBean.getId()))
                        {
                            params.mTabIndex = 4;
                            params.mViewS.setVisibility(View.VISIBLE);
                            checkButton(params.mBtnS);
                            getNextData(dialog, params.mThirdBean.getId(), 0);
                        }
                    }
                }

                // 设置省的监听
                params.mProvinceAdapter = new CustomSelectAdapter(mContext, params.mProvinceList);
                params.mLvP.setAdapter(params.mProvinceAdapter);
                params.mLvP.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // A province tap checks only the tapped row, puts its name on the first
                        // tab, sets the city tab to twoTitle and blanks the tabs below it.
                        params.mLogicPostion = position;
                        params.mProvinceBean = params.mProvinceList.get(position);
                        for (int i = 0; i < params.mProvinceList.size(); i++)
                        {
                            params.mProvinceList.get(i).setChecked(false);
                        }
                        params.mProvinceBean.setChecked(true);

                        params.mBtnP.setText(params.mProvinceBean.getName());
                        params.mBtnC.setText(params.twoTitle);
                        params.mBtnD.setText("");
                        params.mBtnS.setText("");

                        checkButton(params.mBtnC);
                        // The last-position fields are static, so they are shared by every dialog
                        // instance and keep their values after a dismiss. -1 means nothing
                        // recorded. A recorded position is used as an index into the current list
                        // only when it is within that list's size.
                        if (mLastProvincePosition > -1)
                        {
                            if (mLastProvincePosition != position && mLastProvincePosition < params.mProvinceList.size())
                            {
                                params.mProvinceList.get(mLastProvincePosition).setChecked(false);
                            }
                            // Lower-level positions and rows are dropped only when some province
                            // was tapped before, in this dialog or an earlier one, since the
                            // static value outlives a dismiss.
                            mLastCityPosition = -1;
                            mLastDistrictPosition = -1;
                            params.mBtnD.setText("");
                            params.mDistrictList.clear();
                            params.mCityList.clear();
                            params.mStreetList.clear();

                            params.mCityAdapter.notifyDataSetChanged();
                            params.mDistrictAdapter.notifyDataSetChanged();
                        }
                        mLastProvincePosition = position;
                        params.mProvinceAdapter.notifyDataSetChanged();

                        // Level 2 is what the reply must fill. Clearing echo beans 2 to 4 stops
                        // the reply from pre-checking old echo rows and stops the final listener
                        // call from falling back to them.
                        params.mTabIndex = 2;
                        params.mSecondBean = null;
                        params.mThirdBean = null;
                        params.mFourthBean = null;

                        // The tapped province's id is the parent for the city request, and
                        // position is passed through to the level-3 and level-4 bookkeeping in the
                        // reply handler.
                        getNextData(dialog, params.mProvinceBean.getId(), position);
                    }
                });

                // 设置市的监听
                params.mCityAdapter = new CustomSelectAdapter(mContext, params.mCityList);
                params.mLvC.setAdapter(params.mCityAdapter);
                params.mLvC.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // A city tap checks only the tapped row and sets level 3 as the next level
                        // to fill.
                        params.mLogicPostion = position;

                        params.mCityBean = params.mCityList.get(position);
                        for (int i = 0; i < params.mCityList.size(); i++)
                        {
                            params.mCityList.get(i).setChecked(false);
                        }
                        params.mCityBean.setChecked(true);
                        params.mTabIndex = 3;

                        // Stored before the request, which is why the level-3 reply sees
                        // mLastCityPosition equal to its position.
                        mLastCityPosition = position;
                        // With two levels the listener gets the province (tapped, or else
                        // mFirstBean) and the city, then the dialog is dismissed. Execution
                        // continues below and still requests level 3.
                        if (params.deep == DEEP_TWO)
                        {
                            if (params.mListener != null)
                            {
                                if (params.mProvinceBean == null)
                                {
                                    if (params.mFirstBean != null)
                                        params.mProvinceBean = params.mFirstBean;
                                }
                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, null, null);
                            }
                            dialog.dismiss();
                        }

                        // Refreshes the upper tab texts from the tapped beans and sets the
                        // district tab to threeTitle before making it active.
                        if (params.mProvinceBean != null)
                            params.mBtnP.setText(params.mProvinceBean.getName());
                        if (params.mCityBean != null)
                            params.mBtnC.setText(params.mCityBean.getName());
                        params.mBtnD.setText(params.threeTitle);
                        params.mBtnS.setText("");

                        checkButton(params.mBtnD);

                        // Drops the lower echo beans so that the district and street replies do
                        // not re-check old echo rows.
                        params.mThirdBean = null;
                        params.mFourthBean = null;
                        getNextData(dialog, params.mCityBean.getId(), position);
                    }
                });

                // 设置区县的监听
                params.mDistrictAdapter = new CustomSelectAdapter(mContext, params.mDistrictList);
                params.mLvD.setAdapter(params.mDistrictAdapter);
                params.mLvD.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // A district tap checks only the tapped row and sets level 4 as the next
                        // level to fill.
                        params.mLogicPostion = position;
                        params.mTabIndex = 4;
                        params.mDistrictBean = params.mDistrictList.get(position);
                        for (int i = 0; i < params.mDistrictList.size(); i++)
                        {
                            params.mDistrictList.get(i).setChecked(false);
                        }
                        params.mDistrictBean.setChecked(true);
                        // With three levels the listener gets province and city, each falling back
                        // to its echo bean, plus the tapped district. The dialog is then
                        // dismissed, but the street request below is still sent.
                        if (params.deep == DEEP_THREE)
                        {
                            if (params.mListener != null)
                            {
                                if (params.mProvinceBean == null)
                                {
                                    if (params.mFirstBean != null)
                                        params.mProvinceBean = params.mFirstBean;
                                }
                                if (params.mCityBean == null)
                                {
                                    if (params.mSecondBean != null)
                                        params.mCityBean = params.mSecondBean;
                                }

                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, params.mDistrictBean, null);
                            }
                            dialog.dismiss();
                        }

                        if (params.mProvinceBean != null)
                            params.mBtnP.setText(params.mProvinceBean.getName());
                        if (params.mCityBean != null)
                            params.mBtnC.setText(params.mCityBean.getName());

                        if (params.mDistrictBean != null)
                            params.mBtnD.setText(params.mDistrictBean.getName());

                        // The street tab shows fourTitle and becomes active while its rows load.
                        params.mBtnS.setText(params.fourTitle);
                        checkButton(params.mBtnS);
                        // Clears the level-4 echo bean so that the street reply neither pre-checks
                        // nor keeps old street checks.
                        params.mFourthBean = null;
                        getNextData(dialog, params.mDistrictBean.getId(), position);
                    }
                });

                // 设置街道的监听
                params.mStreetAdapter = new CustomSelectAdapter(mContext, params.mStreetList);
                params.mLvS.setAdapter(params.mStreetAdapter);
                params.mLvS.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {

                        // A street tap is the final step at four levels.
                        params.mLogicPostion = position;
                        params.mStreetBean = params.mStreetList.get(position);

                        // Tapping a street that is already checked, such as the echoed street
                        // pre-checked on load, only closes the dialog; the listener is not called.
                        if (params.mStreetBean.isChecked())
                        {
                            dialog.dismiss();
                        }
                        else
                        {

                            // Otherwise only the tapped street stays checked, and its name goes on
                            // the street tab.
                            for (int i = 0; i < params.mStreetList.size(); i++)
                            {
                                params.mStreetList.get(i).setChecked(false);
                            }
                            params.mStreetBean.setChecked(true);
                            params.mBtnS.setText(params.mStreetBean.getName());

                            // Clears the check on the street tapped in an earlier pick.
                            // mLastStreetPosition is static and is used only when it is within the
                            // current list's size.
                            if (mLastStreetPosition > -1 && mLastStreetPosition < params.mStreetList.size())
                            {
                                params.mStreetList.get(mLastStreetPosition).setChecked(false);
                            }
                            mLastStreetPosition = position;
                            params.mStreetAdapter.notifyDataSetChanged();

                            // Any level not tapped in this session falls back to its echo bean.
                            // For example, a dialog opened with all four echo beans in which only
                            // a new street is tapped reports mFirstBean, mSecondBean, mThirdBean
                            // and that street.
                            if (params.mListener != null)
                            {
                                if (params.mProvinceBean == null)
                                {
                                    if (params.mFirstBean != null)
                                        params.mProvinceBean = params.mFirstBean;
                                }
                                if (params.mCityBean == null)
                                {
                                    if (params.mSecondBean != null)
                                        params.mCityBean = params.mSecondBean;
                                }
                                if (params.mDistrictBean == null)
                                {
                                    if (params.mThirdBean != null)
                                        params.mDistrictBean = params.mThirdBean;
                                }

                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, params.mDistrictBean, params.mStreetBean);
                            }
                            dialog.dismiss();
                        }
                    }
                });

                // With nothing echoed, level 1 is requested with parent id "0", and the default
                // mTabIndex of 1 routes the reply to the province list. For each depth the
                // conditions match those in the posted underline runnable. A depth other than 2, 3
                // or 4 sends no initial request.
                if (params.deep == DEEP_TWO)
                {
                    if (params.mFirstBean == null && params.mThirdBean == null)
                    {
                        getNextData(dialog, "0", 0);
                    }
                }
                else if (params.deep == DEEP_THREE)
                {
                    if (params.mFirstBean == null && params.mSecondBean == null && params.mThirdBean == null)
                    {
                        getNextData(dialog, "0", 0);
                    }
                }
                else if (params.deep == DEEP_FOUR)
                {
                    if (params.mFirstBean == null && params.mSecondBean == null && params.mThirdBean == null && params.mFourthBean == null)
                    {
                        getNextData(dialog, "0", 0);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            Window win = dialog.getWindow();
            // Zero decor padding lets the content reach the screen edges.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            // 设置布局文件的宽度为全屏
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is 60 percent of the display height; for a 1920-pixel-tall display that
            // gives (int) 1152.0 = 1152.
            lp.height = (int) (dm.heightPixels * 0.6);
            win.setAttributes(lp);
            // Anchored to the bottom edge with the rising animation style, full width.
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // set the dialog content view
            dialog.setContentView(layout);
            // Hands the same Params to the dialog before it is returned.
            dialog.setParams(params);
            return dialog;
        }
    }

    // 重新计算TextView的宽度
    private static void reMesureTitle(TextView title, View view)
    {
        // Shows the underline, makes the title bold and sets the underline's width to the title
        // text's measured width, cut to an int, so 84.7 pixels becomes 84. TextView applies
        // setTypeface to the paint object fetched just before, so the measured width is that of
        // the bold text. The underline's layout params must be FrameLayout.LayoutParams, or the
        // cast fails.
        view.setVisibility(View.VISIBLE);
        TextPaint paint = title.getPaint();
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        String str = title.getText().toString();
        float textPaintWidth = paint.measureText(str);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) textPaintWidth;
        view.setLayoutParams(params);
    }

    /**
     * Receives the picked chain in order. With two levels the district and street arguments are
     * null, and with three levels the street argument is null. The province or city can be null
     * when that level was neither tapped nor echoed.
     */
    public interface SelectionListener
    {
        void setSelection(CustomSelectBean addressProvince, CustomSelectBean addressCity, CustomSelectBean addressDistrict,
                CustomSelectBean addressStreet);
    }

    /**
     * create() passes its own no-title dialog theme here, and the caller gets the dialog from
     * Builder.create().
     */
    public CustomSelectDialog(Context context, int theme)
    {
        super(context, theme);
    }
}
