package net.pelrolia.benchui;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Localized texts by key, read from the assets file localization/<language>.xml (English when the
 * device language has none). A key with no entry comes back as it is.
 */
public class Localizator {

	private static Localizator sInstance = null;

	private HashMap<String, String> mStrings = null;

	public static synchronized Localizator getInstance() {
		if (sInstance == null)
			sInstance = new Localizator();
		return sInstance;
	}

	/**
	 * Reads the texts unless they are loaded already; force reads them again.
	 */
	public synchronized void loadXML(Context context, boolean force) throws XmlPullParserException, IOException {
		if (mStrings != null && !force)
			return;

		HashMap<String, String> strings = new HashMap<String, String>();
		InputStream is;
		try {
			is = context.getAssets().open("localization/" + Locale.getDefault().getLanguage() + ".xml");
		} catch (IOException e) {
			is = context.getAssets().open("localization/en.xml");
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
					String key = parser.getAttributeValue(null, "key");
					strings.put(key, parser.nextText());
				}
			}
		} finally {
			is.close();
		}
		mStrings = strings;
	}

	public static String getString(Context context, String key) {
		Localizator localizator = getInstance();
		try {
			localizator.loadXML(context, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String value = localizator.mStrings != null ? localizator.mStrings.get(key) : null;
		return value != null ? value : key;
	}
}
