/*
 * Drives the home screen of a benchmark UI: it shows the available tests in either a single-column
 * ListView (testList) or a two-column TestListView (testListWide, where column 0 holds config and
 * column 1 holds configoff), and it starts runs from them. Group header rows (separators) are kept
 * in step with their member rows. Battery tests must be selected on their own, which a
 * BatteryDialog confirms. The start buttons collect the checked TestInfo entries, sort them by
 * run_order and pass them to MainActivityBase.startTestActivity. Methods with a W suffix serve the
 * wide list, and the plain versions delegate to them when testList is absent from the layout.
 */
package net.pelrolia.benchui;

import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import net.pelrolia.benchui.dialogs.BatteryDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.initialization.InitializationDependentFragment;
import net.pelrolia.benchui.initialization.InitializerApplication;
import net.pelrolia.benchui.listadapters.ListAdapterBaseWithInfo;
import net.pelrolia.benchui.listadapters.TestList.TestListAdapterItem;
import net.pelrolia.benchui.listadapters.TestList.TestListAdapterItemWide;
import net.pelrolia.benchui.listadapters.TestListAdapter;
import net.pelrolia.benchui.listadapters.TestListAdapterWide;
import net.pelrolia.customcomponents.CircleButton;
import net.pelrolia.customcomponents.NavigationBar;
import net.pelrolia.systeminfo.swig.DataFormatter;
import net.pelrolia.systeminfo.swig.StringVector;

/**
 * One instance is the listener for both lists, both navigation bars, the two circle buttons, the
 * info icons, the battery dialog and the layout-weight animator, so every callback funnels into
 * the shared selection helpers below.
 */
public class HomeFragment extends InitializationDependentFragment implements AdapterView.OnItemClickListener, CommonDialog.OnDialogHandler,
        BackButtonHandler,TestListView.OnItemClickListener,NavigationBar.OnNavBarClickListener, ListAdapterBaseWithInfo.OnInfoClickListener,
        ValueAnimator.AnimatorUpdateListener, View.OnClickListener, MainActivityBase.PageVisibleHandler {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it, because the fragment manager attaches the
        // returned view itself; all later methods look views up through getView(), so they need
        // this view to exist.
        View v =  inflater.inflate(R.layout.fragment_home, container, false);

        ((NavigationBar)v.findViewById(R.id.pageHeader)).setOnNavBarClickListener(this);

        //Inject the TestSelectorPage
        ViewGroup testSelPage = (ViewGroup)v.findViewById(R.id.testSelectorPageInner);
        // The activity supplies a prepared view group, and its tag must hold an Integer giving the
        // child index at which it is inserted into the selector page.
        ViewGroup insertViewGroup = ((MainActivityBase)getActivity()).getViewGroupForTestSelectorPage();
        if(testSelPage !=null && insertViewGroup!=null){
            int pos = (Integer) insertViewGroup.getTag();
            testSelPage.addView(insertViewGroup, pos);
        }

        //version info
        ((TextView)v.findViewById(R.id.HomeAppVersion)).setText( InitializerApplication.instance.getVersionString());


        //Setup the List
        int supportedESVersion = getActivity().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("SupportedESVersion", 2);
        // The same empty exclusion list goes to both adapters, so no test is hidden by it here.
        ArrayList<String> blacklist = new ArrayList<String>();
        // Multiple-choice mode lets the ListView track a checked flag for every row, separators
        // included; the group logic below reads and writes those flags directly.
        ListView lv = (ListView) v.findViewById(R.id.testList);
        if (lv != null) {
            lv.setAdapter(new TestListAdapter(getActivity(), TestInterface.getTests(), supportedESVersion, blacklist));;
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv.setOnItemClickListener(this);
            ((ListAdapterBaseWithInfo)lv.getAdapter()).setOnInfoClickListener(this);
        }

        // The wide list is used when the layout provides it; setButtonState and the click handlers
        // fall back to it when testList is missing.
        TestListView lvw = (TestListView) v.findViewById(R.id.testListWide);
        if (lvw != null) {
            lvw.setAdapter(new TestListAdapterWide(getActivity(), TestInterface.getTests(), supportedESVersion, blacklist));;
            lvw.setOnItemClickListener(this);
            lvw.getAdapter().setOnInfoClickListener(this);
        }

        //Info Bar

        ((NavigationBar)v.findViewById(R.id.testInfoHeader)).setOnNavBarClickListener(this);

        // Both circle buttons report to onClick, which dispatches on the view id.
        v.findViewById(R.id.btnStartAll).setOnClickListener(this);
        v.findViewById(R.id.btnTestSelect).setOnClickListener(this);


        //Language setup
        NavigationBar header = ((NavigationBar)v.findViewById(R.id.pageHeader));
        // The right header action ("Start") runs clickStartSelected through onRightClick, and the
        // left one ("Back") runs BackPressed through onLeftClick.
        header.setRightText(Localizator.getString(getActivity(), "Start"));
        header.setLeftText(Localizator.getString(getActivity(), "Back"));

        CircleButton button;

        button = ((CircleButton)v.findViewById(R.id.btnStartAll));
        button.setText(Localizator.getString(getActivity(), "StartAll"));

        button = ((CircleButton)v.findViewById(R.id.btnTestSelect));
        button.setText(Localizator.getString(getActivity(), "SelectTests"));

        return v;
    }

    /**
     * Undoes one level of navigation and returns true when it did: first the test info page, then
     * on large screens the expanded selector (weight 1 back to 3), otherwise the slid-up home
     * page. A false result leaves the back press to the caller.
     */
    @Override
    public boolean BackPressed() {
        if(getView().findViewById(R.id.testInfoContainer).getVisibility()==View.VISIBLE){
            ((ImageView)getView().findViewById(R.id.testInfoImage)).setImageResource(0); //release the image, before GC
            getView().findViewById(R.id.testInfoContainer).setVisibility(View.GONE);
            getView().findViewById(R.id.testSelectorPageInner).setVisibility(View.VISIBLE);
            return true;
        }else{
            if(getView().findViewById(R.id.screenQualifierLarge)!=null){
                // A weight below 3 means clickStartAdvanced shrank the home page to 1 to expose
                // the selector.
                if(((LinearLayout.LayoutParams)getView().findViewById(R.id.homePage).getLayoutParams()).weight<3f){
                    // With zero duration the animator delivers the end value 3 to
                    // onAnimationUpdate, which writes it into the layout weight.
                    ValueAnimator anim = ValueAnimator.ofFloat(1f,3f);
                    anim.setDuration(0);
                    anim.addUpdateListener(this);
                    anim.start();
                    ((CircleButton)getView().findViewById(R.id.btnStartAll)).setText(Localizator.getString(getActivity(), "StartAll"));
                    ((CircleButton)getView().findViewById(R.id.btnTestSelect)).setText(Localizator.getString(getActivity(), "SelectTests"));
                    return true;
                }
            }else{

                // A negative translation means clickStartAdvanced moved the page up by its height,
                // so moving it down by the same height returns it to 0.
                if(getView().findViewById(R.id.homePage).getTranslationY()<0){
                    getView().findViewById(R.id.homePage).animate().translationYBy(getView().findViewById(R.id.homePage).getHeight()).setDuration(0).setInterpolator(new DecelerateInterpolator()).start();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs after the ListView has toggled the row, so isItemChecked already reports the new state.
     * Checking a battery test asks for confirmation, and checking any other test clears battery
     * tests at once. Unchecking a row changes only the group headers, which setButtonState
     * refreshes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView lv = (ListView) getView().findViewById(R.id.testList);

        TestListAdapterItem item = ((TestListAdapterItem)lv.getAdapter().getItem(position));

        if (item.isSeparator) {
            // The header's freshly toggled state becomes the state of its whole group.
            setGroupSelection(position, lv.isItemChecked(position));
        } else if(lv.isItemChecked(position)) {
            // A test counts as a battery test when its test_id contains "battery"; the dialog's
            // answer arrives in onDialogClicked.
            if (item.config.test_id.contains("battery")) {

                BatteryDialog dialog = new BatteryDialog();
                dialog.setOnDialogHandler(this);
                dialog.show(getFragmentManager(), "");

            } else {
                batteryDeclined();
            }
        }

        setButtonState();
    }

    /**
     * Copies the header state to each supported row after it, up to the next separator, leaving
     * battery rows unchecked. For a header at 0, rows 1 to 3 and a header at 4, rows 1 to 3 are
     * set and the loop stops at 4. A second pass then clears battery rows across the whole list,
     * so a group selection never sits beside a battery test.
     */
    private void setGroupSelection(int position, boolean itemChecked) {

        ListView lv = (ListView) getView().findViewById(R.id.testList);


        lv.setItemChecked(position, itemChecked);

        int i=position+1;
        for(;i < lv.getCount();i++) {

            TestListAdapterItem item = ((TestListAdapterItem)lv.getAdapter().getItem(i));
            if (item.isSeparator) break;
            if (item.isSupported) lv.setItemChecked(i, itemChecked && !item.config.test_id.contains("battery"));
        }

        //uncheck all battery tests
        i=0;
        for(;i < lv.getCount();i++) {
            TestListAdapterItem item = ((TestListAdapterItem)lv.getAdapter().getItem(i));
            if (!item.isSeparator) {
                if(item.config.test_id.contains("battery")) lv.setItemChecked(i,  false);
            }
        }

    }

    /**
     * Recomputes only the group header checkboxes, for whichever list the layout has.
     */
    private void setButtonState() {

        ListView lv = (ListView) getView().findViewById(R.id.testList);

        if(lv==null){
            setButtonStateW();
        }else {

            refreshGroupSelection();
        }
    }

    /**
     * Clears every checked, supported battery row, including one the user has just checked, and
     * then refreshes the headers.
     */
    public void batteryDeclined() {
        ListView lv = (ListView) getView().findViewById(R.id.testList);
        if (lv == null) {
            batteryDeclinedW();
        } else {
            // disable battery test
            for (int i = 0; i < lv.getCount(); i++)
            {
                if(lv.isItemChecked(i)) {
                    TestListAdapterItem item = ((TestListAdapterItem) lv.getAdapter().getItem(i));
                    if (!item.isSeparator && item.isSupported) {
                        if (item.config.test_id.contains("battery"))
                            lv.setItemChecked(i, false);
                    }
                }

            }
            setButtonState();
        }
    }

    /**
     * A single pass that treats row 0 as the first header: when the next separator appears, the
     * previous header is written as checked only if all of its supported non-battery rows are
     * checked. With header 0, checked rows 1 and 2 and header 3, row 0 becomes checked at i = 3. A
     * header directly followed by another (separator == i - 1) has no members and stays unchecked.
     */
    public void refreshGroupSelection() {

        ListView lv = (ListView) getView().findViewById(R.id.testList);
        int separator = 0;

        boolean isEverythingChecked = true;

        for (int i = 0; i < lv.getCount(); i++) {
            TestListAdapterItem item = ((TestListAdapterItem)lv.getAdapter().getItem(i));
            if (item.isSeparator) {
                lv.setItemChecked(separator, isEverythingChecked && separator  != i - 1);
                separator = i;
                isEverythingChecked = true;
            } else {
                if(item.isSupported) {
                    if (!lv.isItemChecked(i) && !item.config.test_id.contains("battery")) {
                        isEverythingChecked = false;
                    }
                }
            }
        }
        // Settles the last group after the loop; a trailing header with no rows after it stays
        // unchecked.
        lv.setItemChecked(separator, isEverythingChecked && !(separator  == lv.getCount() - 1));
    }

    /**
     * Leaves only battery tests checked by clearing every checked header and every checked
     * non-battery row, then refreshes the headers.
     */
    public void batteryAccepted() {
        ListView lv = (ListView) getView().findViewById(R.id.testList);
        if (lv == null) {
            batteryAcceptedW();
        }else {
            for (int i = 0; i < lv.getCount(); i++)
            {
                if(lv.isItemChecked(i)) {
                    TestListAdapterItem item = ((TestListAdapterItem) lv.getAdapter().getItem(i));
                    if (item.isSeparator) {
                        //unselect all groups
                        lv.setItemChecked(i, false);
                    } else if (item.isSupported) {
                        //unselect currently selected non-battery tests
                        if (!item.config.test_id.contains("battery")) lv.setItemChecked(i, false);
                    }
                }

            }

            setButtonState();
        }
    }
    /**
     * Wide-list counterpart: a row is touched when either column is checked, and both columns are
     * cleared for headers and for rows whose config test_id lacks "battery".
     */
    private void batteryAcceptedW() {
        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);

        if (lv != null) {
            for (int i = 0; i < lv.getCount(); i++)
            {
                if(lv.isItemChecked(i, 0) || lv.isItemChecked(i, 1))
                {
                    TestListAdapterItem item = ((TestListAdapterItem) lv.getAdapter().getItem(i));
                    if (item.isSeparator) {
                        //unselect all groups
                        lv.setItemChecked(i, 0, false);
                        lv.setItemChecked(i, 1, false);
                    } else if (item.isSupported) {
                        //unselect currently selected non-battery tests
                        if (!item.config.test_id.contains("battery"))
                        {
                            lv.setItemChecked(i, 0, false);
                            lv.setItemChecked(i, 1, false);
                        }
                    }
                }

            }

            setButtonStateW();
        }
    }

    /**
     * Wide-list click handler. Header state is read from column 0, and the battery check looks at
     * the clicked column's state but takes the id from config, or from configoff for rows that
     * have only that test.
     */
    @Override
    public void OnItemClick(TestListView parent, View v, int position, int column, int id) {

        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);

        TestListAdapterItemWide item = ((TestListAdapterItemWide)lv.getAdapter().getItem(position));

        if (item.isSeparator) {
            setGroupSelectionW(position, lv.isItemChecked(position, 0));
        } else if(lv.isItemChecked(position,column)) {
            if ((item.config != null ? item.config.test_id : item.configoff.test_id).contains("battery")) {

                BatteryDialog dialog = new BatteryDialog();
                dialog.setOnDialogHandler(this);
                dialog.show(getFragmentManager(), "");

            } else {
                batteryDeclinedW();
            }
        }

        setButtonStateW();

    }


    /**
     * Does nothing when the layout has no wide list.
     */
    private void setButtonStateW() {
        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);

        if(lv !=null){

            refreshGroupSelectionW();
        }
    }

    /**
     * Works like refreshGroupSelection, but a row is complete only when each column that has a
     * test (config for column 0, configoff for column 1) is checked or holds a battery test. The
     * header's state lives in column 0.
     */
    private void refreshGroupSelectionW() {


        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);
        int separator = 0;

        boolean isEverythingChecked = true;

        for (int i = 0; i < lv.getCount(); i++) {
            TestListAdapterItemWide item = ((TestListAdapterItemWide)lv.getAdapter().getItem(i));
            if (item.isSeparator) {

                lv.setItemChecked(separator, 0, isEverythingChecked && separator  != i - 1);
                separator = i;
                isEverythingChecked = true;
            } else {
                if(item.isSupported) {
                    if(item.config!=null) {
                        if(!lv.isItemChecked(i, 0) && !item.config.test_id.contains("battery"))
                            isEverythingChecked = false;
                    }

                    if(item.configoff!=null) {
                        if(!lv.isItemChecked(i, 1) && !item.configoff.test_id.contains("battery"))
                            isEverythingChecked = false;
                    }
                }
            }
        }

        lv.setItemChecked(separator, 0, isEverythingChecked && !(separator  == lv.getCount() - 1));
    }

    /**
     * Counts checked cells over enabled rows, so one row adds 0, 1 or 2. For example, a row with
     * both columns checked adds 2.
     */
    private int listItemsCheckedW() {
        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);
        int itemsChecked=0;
        for(int i = 0; i < lv.getCount(); i++)
        {
            if(lv.getAdapter().isEnabled(i))
                if (lv.isItemChecked(i, 0))
                    itemsChecked++;
            if(lv.getAdapter().isEnabled(i))
                if(lv.isItemChecked(i, 1))
                    itemsChecked++;
        }
        return itemsChecked;
    }

    /**
     * Clears both columns of any supported row whose test id, taken from config or else configoff,
     * contains "battery", then refreshes the headers.
     */
    private void batteryDeclinedW() {
        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);

        for (int i = 0; i < lv.getCount(); i++)
        {
            if(lv.isItemChecked(i, 0) || lv.isItemChecked(i, 1))
            {
                TestListAdapterItemWide item = ((TestListAdapterItemWide) lv.getAdapter().getItem(i));
                if (!item.isSeparator && item.isSupported) {
                    if((item.config != null ? item.config.test_id : item.configoff.test_id).contains("battery")) {
                        lv.setItemChecked(i, 0, false);
                        lv.setItemChecked(i, 1, false);
                    }
                }
            }

        }

        setButtonStateW();
    }

    /**
     * The header's state is stored only in column 0, while member rows get both columns set.
     */
    private void setGroupSelectionW(int position, boolean itemChecked) {

        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);


        lv.setItemChecked(position, 0, itemChecked);


        int i=position+1;
        for(;i < lv.getCount();i++) {

            TestListAdapterItemWide item = ((TestListAdapterItemWide)lv.getAdapter().getItem(i));
            if (item.isSeparator) break;
            if (item.isSupported) {
                // Both columns are set from the test_id of config, or of configoff for a row
                // that has only the offscreen test.
                String testId = item.config != null ? item.config.test_id : item.configoff.test_id;
                lv.setItemChecked(i, 0, itemChecked && !testId.contains("battery"));
                lv.setItemChecked(i, 1, itemChecked && !testId.contains("battery"));
            }
        }

        //uncheck all battery tests
        i=0;
        // This pass checks config and configoff separately, so a row is cleared when either of its
        // tests is a battery test.
        for(;i < lv.getCount();i++) {
            TestListAdapterItemWide item = ((TestListAdapterItemWide)lv.getAdapter().getItem(i));
            if((item.config!=null && item.config.test_id.contains("battery")) ||
                    (item.configoff!=null && item.configoff.test_id.contains("battery")))
            {
                lv.setItemChecked(i, 0, false);
                lv.setItemChecked(i, 1, false);
            }
        }

    }

    /**
     * Both navigation bars use this handler, so "Back" on the info header closes the info page
     * through BackPressed.
     */
    @Override public void onLeftClick(View view) {
        BackPressed();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Headers are refreshed only once application initialization has finished;
        // onApplicationInitialized covers the case where it finishes later.
        if(isInitialized()){
            setButtonState();
        }
    }

    /**
     * The header's start action runs only the selected tests, never the full set.
     */
    @Override
    public void onRightClick(View view) {
        clickStartSelected(view);
    }

    /**
     * Fills the info page for the row at position, taking its title, formatted description and a
     * "_full" drawable, then swaps it in for the selector. When both lists exist, the wide list's
     * entry wins, and a wide row without config falls back to configoff. With no info found, the
     * page is still shown with its previous content.
     */
    @Override
    public void OnInfoClick(View v, int position) {

        ListView lv = (ListView) getView().findViewById(R.id.testList);
        TestInterface.TestInfo info = null;
        if(lv!=null){
            info = ((TestListAdapterItem)((TestListAdapter)lv.getAdapter()).getItemAtPosition(position)).config;
        }
        TestListView lvw = (TestListView) getView().findViewById(R.id.testListWide);
        if (lvw != null) {
            info = ((TestListAdapterItemWide)lvw.getAdapter().getItemAtPosition(position)).config;
            if(info==null) {
                info = ((TestListAdapterItemWide)lvw.getAdapter().getItemAtPosition(position)).configoff;
            }
        }

        View screen = getView().findViewById(R.id.testInfoContainer);
        if(info!=null){
            //setup text
            ((NavigationBar)screen.findViewById(R.id.testInfoHeader)).setTitleText(Localizator.getString(getActivity(),info.title));
            ((NavigationBar)screen.findViewById(R.id.testInfoHeader)).setLeftText(Localizator.getString(getActivity(), "Back"));

            //dynamic text
            String text = Localizator.getString(getActivity(),info.description);
            // The localized description is a format string that receives "ES n" and n. For
            // example, a minimum version of 3 supplies "ES 3" and 3.
            text = String.format(text, "ES " + TestInterface.getMinimumESVersion(info), TestInterface.getMinimumESVersion(info));
            ((TextView)screen.findViewById(R.id.testInfoDescription)).setText(text);

            //image
            int img_id = getResources().getIdentifier(info.test_id +"_full", "drawable", getActivity().getApplication().getPackageName());
            ((ImageView)screen.findViewById(R.id.testInfoImage)).setImageResource(img_id);
        }

        //Page change

        getView().findViewById(R.id.testSelectorPageInner).setVisibility(View.GONE);
        getView().findViewById(R.id.testInfoContainer).setVisibility(View.VISIBLE);
    }

    /**
     * Sorts tests by run_order through a TreeMap of buckets; tests that share a run_order keep
     * their input order. Inputs A(2), B(1), C(2) give B, A, C, and an empty list gives an empty
     * list.
     */
    ArrayList<TestInterface.TestInfo> reorderTests(ArrayList<TestInterface.TestInfo> tests) {
        TreeMap<Integer, ArrayList<TestInterface.TestInfo> > testsMap = new TreeMap<Integer, ArrayList<TestInterface.TestInfo> >();

        for (Iterator<TestInterface.TestInfo> iter = tests.iterator(); iter.hasNext();) {
            TestInterface.TestInfo info = iter.next();
            if (testsMap.containsKey(info.run_order) == false) {
                testsMap.put(info.run_order, new ArrayList<TestInterface.TestInfo>());
            }
            testsMap.get(info.run_order).add(info);
        }

        ArrayList<TestInterface.TestInfo> orderedTests = new ArrayList<TestInterface.TestInfo>();
        for (Iterator<Integer> iter = testsMap.navigableKeySet().iterator(); iter.hasNext();) {
            orderedTests.addAll(testsMap.get(iter.next()));
        }

        return orderedTests;
    }





    /**
     * On a large screen with the selector expanded, this button is labelled "Start" and runs the
     * selection instead. Otherwise it runs every test that may run with others, fits the ES
     * version stored in prefs (default 2), and is absent from the formatter's list of unsupported
     * tests.
     */
    public void clickStart(View v){
        if(getView().findViewById(R.id.screenQualifierLarge)!=null){
            if(((LinearLayout.LayoutParams)getView().findViewById(R.id.homePage).getLayoutParams()).weight<3f){
                clickStartSelected(v);
                return;
            }
        }
        DataFormatter formatter = new DataFormatter();
        formatter.SetProperties(InitializerApplication.instance.getProperties());
        StringVector notSupported = formatter.GetNotSupportedTests();

        ArrayList<TestInterface.TestInfo> selectedTests = new ArrayList<TestInterface.TestInfo>();

        for(Iterator<TestInterface.TestInfo> iter = TestInterface.getTests().values().iterator(); iter.hasNext();)
        {
            TestInterface.TestInfo test = iter.next();
            if (test.force_running_alone) continue;
            int supportedESVersion = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("SupportedESVersion", 2);
            if (TestInterface.getMinimumESVersion(test) > supportedESVersion) continue;

            long it;
            // The linear search leaves it equal to the list size only when no entry matches, and
            // only then is the test added.
            for (it = 0; it < notSupported.size(); it++)
            {
                if (notSupported.get((int)it).contentEquals(test.test_id)) {
                    break;
                }
            }
            if (it >= notSupported.size()) {
                selectedTests.add(test);
            }
        }

        ((MainActivityBase)getActivity()).startTestActivity(reorderTests(selectedTests));
    }

    /**
     * On small screens the home page slides up by its full height to reveal the selector, and
     * BackPressed reverses it. On large screens the layout weight goes from 3 to 1 and the buttons
     * are relabelled "Start" and "Back", so a second press acts as back.
     */
    public void clickStartAdvanced(View v){
        if(getView().findViewById(R.id.screenQualifierLarge)==null){
            getView().findViewById(R.id.homePage).animate().translationYBy(-getView().findViewById(R.id.homePage).getHeight()).setDuration(0).setInterpolator(new AccelerateInterpolator()).start();

        }else{

            if(((LinearLayout.LayoutParams)getView().findViewById(R.id.homePage).getLayoutParams()).weight<3f){
                BackPressed();
            }else{
                ValueAnimator anim = ValueAnimator.ofFloat(3f,1f);
                anim.setDuration(0);
                anim.addUpdateListener(this);
                anim.start();
                ((CircleButton)getView().findViewById(R.id.btnStartAll)).setText(Localizator.getString(getActivity(), "Start"));
                ((CircleButton)getView().findViewById(R.id.btnTestSelect)).setText(Localizator.getString(getActivity(), "Back"));
            }
        }
    }

    /**
     * A checked column 0 adds config and a checked column 1 adds configoff, so one row can add two
     * tests; headers add nothing. An empty selection shows a toast instead of starting.
     */
    public void clickStartSelectedW(){
        TestListView lv = (TestListView) getView().findViewById(R.id.testListWide);

        if (lv != null) {
            ArrayList<TestInterface.TestInfo> tests= new ArrayList<TestInterface.TestInfo>();

            for (int i = 0; i < lv.getCount(); i++)
            {
                if(lv.isItemChecked(i, 0) || lv.isItemChecked(i, 1))
                {
                    TestListAdapterItemWide item = ((TestListAdapterItemWide) lv.getAdapter().getItem(i));
                    if (!item.isSeparator) {
                        if(lv.isItemChecked(i, 0))
                            tests.add(item.config);
                        if(lv.isItemChecked(i, 1))
                            tests.add(item.configoff);
                    }
                }

            }

            if(tests.size()==0){
                Toast.makeText(getActivity().getApplicationContext(), "Select some tests first!", Toast.LENGTH_LONG).show();
            }else {
                ((MainActivityBase) getActivity()).startTestActivity(reorderTests(tests));
            }
        }
    }
    /**
     * Collects config from every checked non-separator row; group headers only mirror their
     * members, so they add no tests themselves.
     */
    public void clickStartSelected(View v) {
        ListView lv = (ListView) getView().findViewById(R.id.testList);
        if(lv==null){
            clickStartSelectedW();
        }else {

            ArrayList<TestInterface.TestInfo> tests = new ArrayList<TestInterface.TestInfo>();

            for (int i = 0; i < lv.getCount(); i++) {
                if (lv.isItemChecked(i)) {
                    TestListAdapterItem item = ((TestListAdapterItem) lv.getAdapter().getItem(i));
                    if (!item.isSeparator)
                        tests.add(item.config);
                }

            }
            if(tests.size()==0){
                Toast.makeText(getActivity().getApplicationContext(), "Select some tests first!", Toast.LENGTH_LONG).show();
            }else {
                ((MainActivityBase) getActivity()).startTestActivity(reorderTests(tests));
            }
        }
    }

    /**
     * Shared by both weight animations; setLayoutParams is called again so the changed weight
     * triggers a new layout.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getView().findViewById(R.id.homePage).getLayoutParams();
        lp.weight = (Float) animation.getAnimatedValue();
        getView().findViewById(R.id.homePage).setLayoutParams(lp);
    }

    /**
     * Each branch compares the id separately, and views other than the two buttons are ignored.
     */
    @Override
    public void onClick(View v) {
       if(v.getId()==R.id.btnStartAll)
           clickStart(v);
       if(v.getId()==R.id.btnTestSelect)
           clickStartAdvanced(v);
    }

    @Override
    public void onPageVisibilityChanged(boolean visibility) {
    }

    /**
     * A positive answer keeps only battery tests checked, and a negative one drops them. Returning
     * true reports the click as handled.
     */
    @Override
    public boolean onDialogClicked(DialogFragment sender, boolean result) {
        if (result) {
            batteryAccepted();
        } else {
            batteryDeclined();
        }
        return true;
    }

    @Override
    public void onApplicationInitialized() {
        // Headers are refreshed before the base class is notified of the finished initialization.
        setButtonState();
        super.onApplicationInitialized();
    }
}
