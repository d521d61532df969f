/*
 * Lists nine environment labels and lets the user pick one by tapping its row. A tap writes a
 * matching key under "sp_env" through the inherited sp store, shows a toast, sets result code 1
 * and finishes the activity. EnvAdapter draws each label from envArr, and each row's click
 * listener maps the row's position to the key to store.
 */
package com.synelio.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.tools.ToastUtils;

public class ChangeEnvActivity extends BaseActivity {
    ListView listView = null;
    /**
     * The array index is the row position that onClick maps to a key, so reordering or adding
     * labels needs a matching change in the position branches.
     */
    String[] envArr = new String[]{"DEV环境", "CIT环境", "SIT环境", "UAT_HTTP环境", "UAT_HTTPS环境", "DEV2环境", "CIT2环境", "RELEASE环境", "CIT3环境"};
    LayoutInflater mInflater = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_env);
        // getView inflates rows with mInflater, so it has to be set before the adapter is
        // attached.
        mInflater = LayoutInflater.from(this);
        listView = (ListView) findView(R.id.list_view);
        EnvAdapter adapter = new EnvAdapter();
        listView.setAdapter(adapter);
    }


    class EnvAdapter extends BaseAdapter {
        /**
         * This field is shared across getView calls and reassigned on each one, so it only holds
         * the current row's views during a single call.
         */
        EnvAdapter.Holder holder = null;

        @Override
        public int getCount() {
            return envArr.length;
        }

        @Override
        public Object getItem(int position) {
            return envArr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder is stored as the tag; otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new EnvAdapter.Holder();
                convertView = mInflater.inflate(R.layout.view_list_a_layout, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                holder.listItemView = (RelativeLayout) convertView.findViewById(R.id.list_item);
                convertView.setTag(holder);
            } else {
                holder = (EnvAdapter.Holder) convertView.getTag();
            }
            holder.textView.setText(envArr[position]);
            // The listener is replaced on every call because a recycled row may last have shown
            // another position; it captures the final position of this call.
            holder.listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCount is 9, so position is always 0 to 8 and every tap stores a key; for
                    // example, position 4 stores "env_uat_https".
                    if (position == 0) {
                        sp.putValue("sp_env", "env_dev");
                        ToastUtils.showToast("环境已经切换成DEV");
                    } else if (position == 1) {
                        sp.putValue("sp_env", "env_cit");
                        ToastUtils.showToast("环境已经切换成CIT");
                    } else if (position == 2) {
                        sp.putValue("sp_env", "env_sit");
                        ToastUtils.showToast("环境已经切换成SIT");
                    } else if (position == 3) {
                        sp.putValue("sp_env", "env_uat");
                        ToastUtils.showToast("环境已经切换成UAT");
                    } else if (position == 4) {
                        sp.putValue("sp_env", "env_uat_https");
                        ToastUtils.showToast("环境已经切换成UAT_HTTPS");
                    } else if (position == 5) {
                        sp.putValue("sp_env", "env_dev2");
                        ToastUtils.showToast("环境已经切换成DEV2");
                    }else if (position == 6) {
                        sp.putValue("sp_env", "env_cit2");
                        ToastUtils.showToast("环境已经切换成CIT2");
                    }else if (position == 7) {
                        sp.putValue("sp_env", "env_release");
                        ToastUtils.showToast("环境已经切换成RELEASE");
                    }else if (position == 8) {
                        sp.putValue("sp_env", "env_devops");
                        ToastUtils.showToast("环境已经切换成CIT3");
                    }

                    // Result code 1 is set whichever row was tapped, before the activity finishes.
                    setResult(1);
                    finishActivity();
                }
            });
            return convertView;
        }

        class Holder {
            RelativeLayout listItemView = null;
            TextView textView = null;
        }
    }

}
