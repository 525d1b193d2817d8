/*
 * Shows a read-only list of name and info pairs taken from the GL stream that DataFormatter builds
 * from the application's system properties. onCreate fills the adapter before attaching it, and
 * the list stays empty when no properties are available. The header's left button closes the
 * activity.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.pelrolia.customcomponents.NavigationBar;
import net.pelrolia.systeminfo.swig.DataFormatter;
import net.pelrolia.systeminfo.swig.GlStreamVector;
import net.pelrolia.systeminfo.swig.Properties;

public class GLInfoActivity extends Activity implements NavigationBar.OnNavBarClickListener{

    private LinearLayout mMain;
    
    /**
     * Keeps the pairs in insertion order. putItem does not notify the list, so all items must be
     * added before the adapter is attached.
     */
    private static class GLInfoAdapter extends BaseAdapter {
    	
    	/**
    	 * Stores a row's two text views in its tag, so recycled rows skip findViewById.
    	 */
    	class ViewHolder {
            public TextView key;
            public TextView value;
        }
    	
    	class GLInfoItem {
    		
    		public String mKey;
            public String mValue;
            
            public GLInfoItem (String key, String value) {
            	mKey = key;
            	mValue = value;
            }
    	}
    	
        private LayoutInflater mInflater;

        private final List<GLInfoItem> mData = new ArrayList<GLInfoItem>();
 
        public GLInfoAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        
        @Override
        public boolean isEnabled(int position) {
            // No row is enabled, so rows cannot be tapped or selected.
            return false;
        }
 
        @Override
        public int getCount() {
            return mData.size();
        }
 
        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }
 
        @Override
        public long getItemId(int position) {
            // Positions serve as ids, because the rows carry no ids of their own.
            return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            // A new row is inflated only when there is no recycled row to reuse, and its holder is
            // stored as the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.glinfo_item, null);
                holder = new ViewHolder();
                holder.key = (TextView)convertView.findViewById(R.id.tvKey);
                holder.value = (TextView)convertView.findViewById(R.id.tvValue);
                convertView.setTag(holder);
            }
            else 
            {
                holder = (ViewHolder)convertView.getTag();
            }
            
            holder.key.setText(mData.get(position).mKey);
		    holder.value.setText(mData.get(position).mValue);
            
            return convertView;
        }
        
        public void putItem(final String key, final String value) {
            mData.add(new GLInfoItem(key, value));
        }
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
        setContentView(R.layout.glinfo_fragment);
        mMain = (LinearLayout)findViewById(R.id.main);
        
        ((NavigationBar)mMain.findViewById(R.id.pageHeader)).setOnNavBarClickListener(this);
        
        GLInfoAdapter listAdapter = new GLInfoAdapter(this);
        ListView lvinfo = (ListView)findViewById(R.id.lvGlInfo);
        
        DataFormatter df = new DataFormatter();
        Properties props = ((BenchmarkApplication)getApplication()).getProperties();
        // Without properties no GL data is read and the list is shown empty.
        if (props != null) {
            df.SetProperties(props);
            GlStreamVector glv = df.GetGLStream();
            // Each entry in the stream becomes one row, with its name as the key and its info as
            // the value.
            for (int i = 0; i < glv.size(); ++i) {
            	listAdapter.putItem(glv.get(i).getName(), glv.get(i).getInfo());
            }
        }
        lvinfo.setAdapter(listAdapter);
        
        NavigationBar header=(NavigationBar)findViewById(R.id.pageHeader);
		// Only the left button gets a label, and onRightClick does nothing.
		header.setLeftText(Localizator.getString(this, "Back"));

	}


	@Override
	public void onLeftClick(View v) {
		finish();
	}


	@Override
	public void onRightClick(View v) {
	}
    
}
