/*
 * Shows the device's information as a scrolling list and keeps its battery row current while the
 * fragment is in the foreground. onCreateView calls fillAdapterInfo, which runs the application's
 * Properties through a DataFormatter and wraps each resulting entry in an InfoItem. This happens
 * before setAdapter, because the adapter reads mInfoElementList directly. InfoListAdapter.getView
 * then picks a row style by each item's title, reading feature lists from mDeviceInfoVector.
 * BattRec, registered in onResume and unregistered in onPause, writes battery readings back into
 * the Properties, re-formats them, patches mBatteryItem and redraws the list.
 */
package net.pelrolia.benchui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.pelrolia.customcomponents.NavigationBar;
import net.pelrolia.systeminfo.swig.DataFormatter;
import net.pelrolia.systeminfo.swig.FormattedDeviceInfo;
import net.pelrolia.systeminfo.swig.FormattedDeviceInfoVector;
import net.pelrolia.systeminfo.swig.Properties;

public class InfoFragment extends Fragment implements  BackButtonHandler, MainActivityBase.PageVisibleHandler {

    /**
     * Besides displaying the rows, this list is scanned by BattRec for its currently laid-out
     * children to find the battery row.
     */
    private ListView theList;
    private InfoListAdapter listAdapter;
    private BroadcastReceiver batt;
    /**
     * Backs the adapter one-to-one. It stays empty when the application has no Properties, so the
     * list then shows no rows.
     */
    private List<InfoItem> mInfoElementList;
    /**
     * The same object that sits in mInfoElementList. BattRec rewrites its mMajor so that the next
     * getView shows the new battery text.
     */
    private InfoItem mBatteryItem;
    /**
     * Shared by fillAdapterInfo, BattRec and getView. BattRec replaces it on each battery update,
     * and the Features and camera rows then draw from the newest vector.
     */
    private FormattedDeviceInfoVector mDeviceInfoVector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_info, container, false);

        theList = (ListView) v.findViewById(R.id.infoList);

        listAdapter = new InfoListAdapter();

        fillAdapterInfo(listAdapter);

        theList.setAdapter(listAdapter);

        // Only created here. Registration waits for onResume, and the unregister in onPause must
        // stay paired with it, since unregistering a receiver that is not registered throws.
        batt = new BattRec();

        NavigationBar header = (NavigationBar) v.findViewById(R.id.pageHeader);
        // The lookup is null-checked, so a layout variant without the navigation bar still works.
        if (header!=null) { header.setTitleText(Localizator.getString(getActivity(), "TabInfo")); }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops battery updates while the fragment is not visible. Removing this call leaks the
        // receiver past the activity's pause.
        getActivity().unregisterReceiver(batt);
    }

    @Override
    public void onPageVisibilityChanged(boolean visibility) {
        // Visibility changes are ignored. Battery updates follow onResume and onPause instead.
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so BattRec receives the current battery
        // state at once and refreshes the row on every resume.
        getActivity().registerReceiver(batt, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Builds mInfoElementList from a fresh formatter pass. The list is created before the null
     * check, so getCount always has a list to measure. The listAdapter parameter is not used; the
     * adapter reads the field.
     */
    private void fillAdapterInfo(InfoListAdapter listAdapter) {
        DataFormatter df = new DataFormatter();

        mInfoElementList = new ArrayList<InfoFragment.InfoItem>();

        Properties props = ((BenchmarkApplication)getActivity().getApplication()).getProperties();

        if (props != null) {
            df.SetProperties(props);

            mDeviceInfoVector = df.GetFormattedStream();

            for (int i = 0; i < mDeviceInfoVector.size(); i++) {
                FormattedDeviceInfo fdi = mDeviceInfoVector.get(i);
                // Runs for every entry, not just the battery one, and must come before new
                // InfoItem, because the constructor copies Major() at that moment.
                updateBatteryString(fdi);

                // Keeps a direct handle on the battery row so BattRec can update it without
                // searching mInfoElementList.
                if (fdi.Name().equals("Battery")) {
                    mBatteryItem = new InfoItem(fdi);
                    mInfoElementList.add(mBatteryItem);
                } else {
                    mInfoElementList.add(new InfoItem(fdi));
                }
            }
        }
    }

    /**
     * Swaps a placeholder token in Major() for its localized text, writing the result back into
     * the formatter entry. Only the first matching token in the else-if chain is handled, but
     * String.replace changes every occurrence of that token.
     */
    private void updateBatteryString(FormattedDeviceInfo fdi) {
        if (fdi.Major().contains("BatteryCharging")) {
            String batt_string = Localizator.getString(getActivity(), "BatteryCharging");
            fdi.SetMajor(fdi.Major().replace("BatteryCharging", batt_string));
        } else if (fdi.Major().contains("BatteryUnplugged")) {
            String batt_string = Localizator.getString(getActivity(), "BatteryUnplugged");
            fdi.SetMajor(fdi.Major().replace("BatteryUnplugged", batt_string));
        } else if (fdi.Major().contains("BatteryPlugged")) {
            String batt_string = Localizator.getString(getActivity(), "BatteryPlugged");
            fdi.SetMajor(fdi.Major().replace("BatteryPlugged", batt_string));
        }
    }


    /**
     * A snapshot of one formatter entry. The title, major and minor strings are copied at
     * construction, so later changes to the entry only reach the row through an explicit update
     * such as BattRec's write to mMajor.
     */
    private class InfoItem  {
        public FormattedDeviceInfo mBaseInfo;
        public String mTitle;
        public String mMajor;
        public String mMinor;
        public int mIcon;

        public InfoItem(FormattedDeviceInfo info) {
            mBaseInfo = info;
            mTitle = info.Name();
            mMajor = info.Major();
            mMinor = info.Minor();

            // The title selects a drawable by exact, case-sensitive match. For example, "3D API"
            // maps to info_threedapi.
            if (mTitle.equals("Device"))
                mIcon = R.drawable.info_device;
            else if (mTitle.equals("OS"))
                mIcon = R.drawable.info_os_android;
            else if (mTitle.equals("Display"))
                mIcon = R.drawable.info_display;
            else if (mTitle.equals("CPU"))
                mIcon = R.drawable.info_cpu;
            else if (mTitle.equals("GPU"))
                mIcon = R.drawable.info_gpu;
            else if (mTitle.equals("3D API"))
                mIcon = R.drawable.info_threedapi;
            else if (mTitle.equals("Memory"))
                mIcon = R.drawable.info_memory;
            else if (mTitle.equals("Storage"))
                mIcon = R.drawable.info_storage;
            else if (mTitle.equals("BackCamera"))
                mIcon = R.drawable.info_back_camera;
            else if (mTitle.equals("FrontCamera"))
                mIcon = R.drawable.info_front_camera;
            else if (mTitle.equals("Battery"))
                mIcon = R.drawable.info_battery;
            else if (mTitle.equals("Features"))
                mIcon = R.drawable.info_features;
            else {
                // Unknown titles are logged and fall back to the device icon, so a new entry kind
                // still renders.
                Log.i("InfoFragment", "Cannot find icon for: " + mTitle);
                mIcon = R.drawable.info_device;
            }
        }
    }

    /**
     * Every row shares one view type, so ListView may hand any recycled row to any position. Each
     * getView branch therefore starts with resetLayout before applying its own changes.
     */
    class InfoListAdapter implements ListAdapter {

        public InfoListAdapter() {}

        @Override
        public boolean areAllItemsEnabled() {
            // Rows are not selectable or clickable as a whole. The only interaction is the arrow
            // button wired up for the 3D API row.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) { }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) { }

        @Override
        public int getCount() { return mInfoElementList.size(); }

        @Override
        public Object getItem(int position) {
            return mInfoElementList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // A null convertView means no recycled row is available. Passing a null parent to
            // inflate leaves the root layout params to be set by the ListView.
            if (convertView == null) {
                LayoutInflater vi = getActivity().getLayoutInflater();
                v = vi.inflate(R.layout.layout_infolist_item, null, false);
            } else {
                v = convertView;
            }

            InfoItem item = mInfoElementList.get(position);
            // Features rows hide the main and description text and show only the title plus a grid
            // of feature flags, two per line.
            if (item.mTitle.equals("Features")) {
                resetLayout(v, position, item.mIcon);

                ((TextView)v.findViewById(R.id.itviMain)).setVisibility(View.GONE);
                ((TextView)v.findViewById(R.id.itviDescription)).setVisibility(View.GONE);

                ((TextView)v.findViewById(R.id.itviTitle)).setText(Localizator.getString(getActivity(), item.mTitle));
                ((TextView)v.findViewById(R.id.itviTitle)).setTextColor(getResources().getColor(R.color.text_title));
                LinearLayout feature_row = (LinearLayout)v.findViewById(R.id.feature_rows);
                feature_row.setVisibility(View.VISIBLE);
                // Clears rows left on a recycled view; without this, feature lines would
                // accumulate on every redraw.
                feature_row.removeAllViews();
                for (int i = 0; i < mDeviceInfoVector.size(); i++) {
                    FormattedDeviceInfo fdi = mDeviceInfoVector.get(i);
                    if (fdi.Name().equals("Features")) {
                        for (int h = 0; h < fdi.Features().size(); h+=2) {
                            if (fdi.Features().size() > h+1) {
                                addLine(feature_row, fdi.Features().get(h).GetName(), fdi.Features().get(h).GetValue(), fdi.Features().get(h+1).GetName(), fdi.Features().get(h+1).GetValue());
                            } else {
                                addLine(feature_row, fdi.Features().get(h).GetName(), fdi.Features().get(h).GetValue(), null, false);
                            }
                        }
                        // Only the first entry with a matching name is used.
                        break;
                    }
                }
            } else if (item.mTitle.equals("FrontCamera")) {
                // Camera rows show the major text plus the same paired feature grid as Features,
                // taken from the matching camera entry, and hide the description.
                resetLayout(v, position, item.mIcon);
                ((TextView)v.findViewById(R.id.itviDescription)).setVisibility(View.GONE);
                ((TextView)v.findViewById(R.id.itviMain)).setText(item.mMajor);
                ((TextView)v.findViewById(R.id.itviTitle)).setText(Localizator.getString(getActivity(), item.mTitle));
                ((TextView)v.findViewById(R.id.itviTitle)).setTextColor(getResources().getColor(R.color.text_title));
                LinearLayout feature_row = (LinearLayout)v.findViewById(R.id.feature_rows);
                feature_row.setVisibility(View.VISIBLE);
                feature_row.removeAllViews();

                for (int i = 0; i < mDeviceInfoVector.size(); i++) {
                    FormattedDeviceInfo fdi = mDeviceInfoVector.get(i);
                    if (fdi.Name().equals("FrontCamera")) {
                        for (int h = 0; h < fdi.Features().size(); h+=2) {
                            if (fdi.Features().size() > h+1) {
                                addLine(feature_row, fdi.Features().get(h).GetName(), fdi.Features().get(h).GetValue(), fdi.Features().get(h+1).GetName(), fdi.Features().get(h+1).GetValue());
                            } else {
                                addLine(feature_row, fdi.Features().get(h).GetName(), fdi.Features().get(h).GetValue(), null, false);
                            }
                        }
                        break;
                    }
                }
            } else if (item.mTitle.equals("BackCamera")) {
                resetLayout(v, position, item.mIcon);
                ((TextView)v.findViewById(R.id.itviDescription)).setVisibility(View.GONE);
                ((TextView)v.findViewById(R.id.itviMain)).setText(item.mMajor);
                ((TextView)v.findViewById(R.id.itviTitle)).setText(Localizator.getString(getActivity(), item.mTitle));
                ((TextView)v.findViewById(R.id.itviTitle)).setTextColor(getResources().getColor(R.color.text_title));
                LinearLayout feature_row = (LinearLayout)v.findViewById(R.id.feature_rows);
                feature_row.setVisibility(View.VISIBLE);
                feature_row.removeAllViews();

                for (int i = 0; i < mDeviceInfoVector.size(); i++) {
                    FormattedDeviceInfo fdi = mDeviceInfoVector.get(i);
                    if (fdi.Name().equals("BackCamera")) {
                        for (int h = 0; h < fdi.Features().size(); h+=2) {
                            if (fdi.Features().size() > h+1) {
                                addLine(feature_row, fdi.Features().get(h).GetName(), fdi.Features().get(h).GetValue(), fdi.Features().get(h+1).GetName(), fdi.Features().get(h+1).GetValue());
                            } else {
                                addLine(feature_row, fdi.Features().get(h).GetName(), fdi.Features().get(h).GetValue(), null, false);
                            }
                        }
                        break;
                    }
                }

            } else if (item.mTitle.equals("Device")) {
                // The Device row is drawn as a highlighted banner. Both containers use the title
                // color as background and the main text fills the row, centered vertically.
                // resetLayout undoes all of this when the view is recycled.
                resetLayout(v, position, item.mIcon);

                ((TextView)v.findViewById(R.id.itviDescription)).setVisibility(View.GONE);

                // The title appears only when the inflated layout tags it "layout-xlarge". Other
                // layouts hide it.
                if (v.findViewById(R.id.itviTitle).getTag() != null && ((TextView)v.findViewById(R.id.itviTitle)).getTag().equals("layout-xlarge")) {
                    // getIdentifier returns 0 when no string resource has this name, so the id > 0
                    // check leaves the title untouched in that case.
                    int id = getResources().getIdentifier(item.mTitle, "string", getActivity().getPackageName());
                    if (id > 0) {
                        ((TextView)v.findViewById(R.id.itviTitle)).setVisibility(View.VISIBLE);
                        ((TextView)v.findViewById(R.id.itviTitle)).setText(getResources().getString(id));
                        ((TextView)v.findViewById(R.id.itviTitle)).setTextColor(getResources().getColor(R.color.text_main));
                    }
                } else {
                    ((TextView)v.findViewById(R.id.itviTitle)).setVisibility(View.GONE);
                }

                ((TextView)v.findViewById(R.id.itviMain)).setText(item.mMajor);
                ((TextView)v.findViewById(R.id.itviMain)).setTextColor(getResources().getColor(R.color.text_main));
                ((LinearLayout)v.findViewById(R.id.icon_container)).setBackgroundColor(getResources().getColor(R.color.text_title));
                ((LinearLayout)v.findViewById(R.id.content_container)).setBackgroundColor(getResources().getColor(R.color.text_title));
                ((LinearLayout)v.findViewById(R.id.feature_rows)).setVisibility(View.GONE);
                ((TextView)v.findViewById(R.id.itviMain)).setGravity(Gravity.CENTER_VERTICAL);
                ((TextView)v.findViewById(R.id.itviMain)).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // Default style for every other title, including Battery. The title is localized
                // from mTitle, which is the text BattRec later compares against to find the
                // battery row.
                resetLayout(v, position, item.mIcon);

                // The "3D API" title is looked up under the key "ThreeDAPI" instead of its own
                // text.
                if (item.mTitle.equals("3D API")) {
                    ((TextView)v.findViewById(R.id.itviTitle)).setText(Localizator.getString(getActivity(), "ThreeDAPI"));
                } else {
                    ((TextView)v.findViewById(R.id.itviTitle)).setText(Localizator.getString(getActivity(), item.mTitle));
                }

                ((TextView)v.findViewById(R.id.itviTitle)).setTextColor(getResources().getColor(R.color.text_title));
                ((TextView)v.findViewById(R.id.itviMain)).setText(item.mMajor);
                ((TextView)v.findViewById(R.id.itviDescription)).setText(item.mMinor);
                ((LinearLayout)v.findViewById(R.id.feature_rows)).setVisibility(View.GONE);

                // Only this row gets a visible arrow. resetLayout hides the arrow again on
                // recycled views, so other rows never show it.
                if (item.mTitle.equals("3D API")) {
                    ImageButton btArrow = (ImageButton)v.findViewById(R.id.btArrow);
                    btArrow.setVisibility(View.VISIBLE);
                    btArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens GLInfoActivity from the fragment's activity each time the
                            // arrow is tapped.
                            Intent intent = new Intent(getActivity(), GLInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }

            return v;
        }

        /**
         * Puts a recycled row back into the neutral style. It shows all three text views, hides
         * the arrow and feature area, restores background colors, and returns the main text to
         * wrap_content. The position parameter is not used.
         */
        private void resetLayout(View v, int position, int icon) {
            ((ImageButton)v.findViewById(R.id.btArrow)).setVisibility(View.GONE);
            ((ImageView)v.findViewById(R.id.itviIcon)).setImageResource(icon);

            ((TextView)v.findViewById(R.id.itviDescription)).setVisibility(View.VISIBLE);
            ((TextView)v.findViewById(R.id.itviTitle)).setVisibility(View.VISIBLE);
            ((TextView)v.findViewById(R.id.itviMain)).setVisibility(View.VISIBLE);

            ((LinearLayout)v.findViewById(R.id.icon_container)).setBackgroundColor(getResources().getColor(R.color.background));
            ((LinearLayout)v.findViewById(R.id.content_container)).setBackgroundColor(getResources().getColor(R.color.background));

            ((TextView)v.findViewById(R.id.itviMain)).setTextColor(getResources().getColor(R.color.text_main));
            ((LinearLayout)v.findViewById(R.id.feature_rows)).setVisibility(View.GONE);

            ((TextView)v.findViewById(R.id.itviMain)).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Adds one line holding one or two feature items. Both items get weight 1, so a pair
         * splits the width evenly and a single item takes the whole share.
         */
        private void addLine(LinearLayout rows_view, String first, boolean first_state, String second, boolean second_state) {
            LinearLayout row = new LinearLayout(getActivity());

            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

            // The row is attached to rows_view first and then filled. The featureline container is
            // found inside the row after inflation.
            rows_view.addView(row);


            View featureLine = getActivity().getLayoutInflater().inflate(R.layout.layout_featureline, null, false);
            LinearLayout.LayoutParams featureLineLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            row.addView(featureLine, featureLineLayout);

            LinearLayout fl = ((LinearLayout)row.findViewById(R.id.featureline));
            fl.setOrientation(LinearLayout.HORIZONTAL);

            addItem(fl, first, first_state);

            if (second != null) {
                addItem(fl, second, second_state);

            }
        }

        /**
         * Renders one feature as its name followed by a colon and a yes or no tick image chosen by
         * the boolean value.
         */
        private void addItem(LinearLayout fl, String key, boolean value) {
            View featureItem = getActivity().getLayoutInflater().inflate(R.layout.layout_feature_item, null, false);

            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            TextView name = ((TextView)featureItem.findViewById(R.id.featureName));
            ImageView state = ((ImageView)featureItem.findViewById(R.id.featureState));

            name.setText(key+":");
            state.setImageResource(value ? R.drawable.dev_info_tick_yes : R.drawable.dev_info_tick_no);

            fl.addView(featureItem, pp);
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type (see getViewTypeCount) lets every row reuse any recycled view.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty regardless of mInfoElementList's size.
            return false;
        }
    }

    /**
     * Turns battery broadcasts into updated battery text. It stores the readings in the shared
     * Properties, reruns the formatter, localizes the Battery entry and pushes its Major into
     * mBatteryItem.
     */
    public class BattRec extends BroadcastReceiver {

        /**
         * Stays -1 until the first broadcast arrives. After that it holds level divided by scale;
         * for example, level 57 and scale 100 give 0.57.
         */
        private double mLevel = -1f;
        private boolean mPlugged = false;
        private boolean mCharging = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            mLevel = (double)intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            double scale = (double)intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

            mLevel = mLevel / scale;

            // Any non-zero plug type (AC, USB or wireless) counts as connected.
            mPlugged = (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) > 0) ? true : false;
            // Only STATUS_CHARGING counts as charging. A plugged-in battery reported as full sets
            // mPlugged but not mCharging.
            mCharging = (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING) ? true : false;

            // Only rows currently laid out are children of the ListView. If the battery row is
            // scrolled off screen, nothing is updated until a later broadcast arrives while it is
            // visible.
            for (int i = 0; i < theList.getChildCount(); i++) {
                TextView titleView = ((TextView)theList.getChildAt(i).findViewById(R.id.itviTitle));
                // Compares the displayed title with the localized "Battery" string, which matches
                // how getView titles the battery row.
                if(titleView.getText().toString().equals(Localizator.getString(getActivity(), "Battery"))) {
                    DataFormatter df = new DataFormatter();

                    Properties props = ((BenchmarkApplication)getActivity().getApplication()).getProperties();
                    if (props != null) {
                        // Writes the new readings into the application's shared Properties, so
                        // they persist beyond this receiver and feed the next formatter pass.
                        props.setDouble("battery/level", mLevel);
                        props.setBool("battery/is/charging", mCharging);
                        props.setBool("battery/is/connected", mPlugged);

                        df.SetProperties(props);

                        // Replaces the shared vector, so Features and camera rows drawn afterwards
                        // read from this new pass.
                        mDeviceInfoVector = df.GetFormattedStream();

                        for (int h = 0; h < mDeviceInfoVector.size(); h++) {
                            FormattedDeviceInfo fdi = mDeviceInfoVector.get(h);
                            if (fdi.Name().equals("Battery")) {
                                // Localizes the battery placeholder before its text is copied into
                                // mBatteryItem.
                                updateBatteryString(fdi);

                                if (mBatteryItem != null) {
                                    mBatteryItem.mMajor = fdi.Major();
                                }
                                // Rebuilds all visible rows through getView, which picks up
                                // mBatteryItem's new mMajor. This is needed because the adapter
                                // ignores data set observers.
                                theList.invalidateViews();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean BackPressed() {
        // Returns false on every call.
        return false;
    }

}
