/*
 * Turns benchmark results into list rows, using the flat item list that
 * ResultList.getTestResultListAdapterListWide builds. Each item gets one of four layouts, chosen
 * by whether it is a group header and whether it holds paired onscreen and offscreen results.
 * getView works in two passes. The first fills in the part that depends on the row type: an error,
 * a score with its unit, or a button that opens BatteryActivity for chart results. The second sets
 * the group title, or the test name, description, icon and info handler. Compare arrows pass the
 * item's test id and subresult to the listener from setCompareClickListener, and clicks made while
 * no listener is set do nothing.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.TreeMap;

import net.pelrolia.benchui.BatteryActivity;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.benchui.TestInterface;
import net.pelrolia.benchui.TestInterface.TestInfo;
import net.pelrolia.benchui.listadapters.ResultList.TestResultListAdapterItemWide;
import net.pelrolia.testfw.schemas.Results;

public class TestResultAdapterWide extends ListAdapterBaseWithInfo<TestResultListAdapterItemWide> implements CompareClickInterface {

	/**
	 * These codes must stay within 0 to getViewTypeCount() - 1, because ListView uses them as
	 * indexes when it recycles row views.
	 */
	protected static final int ITEM_TYPE_GROUP = 0;
	protected static final int ITEM_TYPE_SCORE = 1;
	protected static final int ITEM_TYPE_GROUP_WIDE = 2;
	protected static final int ITEM_TYPE_SCORE_WIDE = 3;

	/**
	 * May be null; every click handler checks it before calling.
	 */
	private OnCompareClickListener compareClickListener;

	@Override
	public void setCompareClickListener(OnCompareClickListener listener) {
		this.compareClickListener = listener;

	}

	public TestResultAdapterWide(Activity parentActivity, TreeMap<String, Results> results, TreeMap<String, TestInfo> testsMap) {
		super(parentActivity, ResultList.getTestResultListAdapterListWide(parentActivity, results, testsMap));
	}

	@Override
	public boolean areAllItemsEnabled() {
		// No row is enabled; see isEnabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are never selectable as list items, so only the arrows, info icon and chart button
		// inside a row react to touches.
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		TestResultListAdapterItemWide item = getItemAtPosition(position);
		// A header becomes GROUP or GROUP_WIDE and a result becomes SCORE or SCORE_WIDE, depending
		// on isWide; for example, a non-separator wide item gives 3.
		return (item.isSeparator ? (item.isWide ? ITEM_TYPE_GROUP_WIDE : ITEM_TYPE_GROUP) : (item.isWide ? ITEM_TYPE_SCORE_WIDE
				: ITEM_TYPE_SCORE));
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of codes getItemViewType can return, so a recycled convertView
		// always has the layout of its own type; that is why each case inflates only when v is
		// null.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final TestResultListAdapterItemWide item = getItemAtPosition(position);

		switch (getItemViewType(position)) {
		case ITEM_TYPE_GROUP:
			if (v == null) {
				v = parentActivity.getLayoutInflater().inflate(R.layout.layout_resultlist_group, null, false);
			}
			// The first header hides its separator, so the list does not begin with a divider
			// line.
			v.findViewById(R.id.groupSeparator).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			break;
		case ITEM_TYPE_SCORE:
			if (v == null) {
				v = parentActivity.getLayoutInflater().inflate(R.layout.layout_resultlist_item, null, false);
			}

			// Row views are recycled, so each branch sets the visibility of all three containers
			// itself; otherwise a row could keep a container shown for an earlier item.
			if (item.error != null) {
				v.findViewById(R.id.resultErrorContainer).setVisibility(View.VISIBLE);
				v.findViewById(R.id.resultScoreContainer).setVisibility(View.GONE);
				v.findViewById(R.id.resultButtonContainer).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.resultError)).setText(item.error);
				v.findViewById(R.id.compareArrow).setVisibility(View.VISIBLE);
				v.findViewById(R.id.compareArrow).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (compareClickListener != null) {
							compareClickListener.OnCompareClick(item.test_id, item.subresult);
						}
					}
				});
			} else {
				// For "chart" items, formattedScore holds a JSON array of string arrays, not a
				// number to display.
				if (item.unit.contentEquals("chart")) {

					v.findViewById(R.id.resultScoreContainer).setVisibility(View.GONE);
					v.findViewById(R.id.resultErrorContainer).setVisibility(View.GONE);
					v.findViewById(R.id.resultButtonContainer).setVisibility(View.VISIBLE);
					((Button) v.findViewById(R.id.resultButton)).setText(Localizator.getString(parentActivity,
							"Results_ShowBatteryDiagram"));
					((Button) v.findViewById(R.id.resultButton)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(parentActivity.getApplicationContext(), BatteryActivity.class);
							// Row 0 holds score samples, row 1 holds battery values, and the first
							// entry of row 2 is the total time. For example,
							// [["10","12"],["0.95","0.9"],["3600"]] gives scoreData {10, 12},
							// batteryData {95, 90} and fulltime 3600.
							String[][] batteryResults = (new Gson()).fromJson(item.formattedScore, String[][].class);
							float scoreData[] = null;
							float batteryData[] = null;
							if (batteryResults[0] != null) {
								scoreData = new float[batteryResults[0].length];
								for (int i = 0; i < batteryResults[0].length; i++) {
									try {
										scoreData[i] = Float.parseFloat(batteryResults[0][i]);
									} catch (Exception e) {
										// A value that fails to parse becomes 0, so the array
										// keeps the same length as its JSON row.
										scoreData[i] = 0;
									}
								}
							}
							if (batteryResults[1] != null) {
								batteryData = new float[batteryResults[1].length];
								for (int i = 0; i < batteryResults[1].length; i++) {
									try {
										// Each battery value is multiplied by 100, so 0.95 becomes
										// 95.
										batteryData[i] = Float.parseFloat(batteryResults[1][i]) * 100f;
									} catch (Exception e) {
										batteryData[i] = 0;
									}
								}
							}
							int fullTime = Integer.parseInt(batteryResults[2][0]);

							intent.putExtra("batterydata", batteryData);
							intent.putExtra("scoredata", scoreData);
							intent.putExtra("fulltime", fullTime);
							parentActivity.startActivity(intent);
						}
					});

					// Chart rows have no compare action.
					v.findViewById(R.id.compareArrow).setVisibility(View.GONE);

				} else {
					// The handler is set again on every bind, because a recycled view may still
					// hold a handler tied to another item.
					v.findViewById(R.id.compareArrow).setVisibility(View.VISIBLE);
					v.findViewById(R.id.compareArrow).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (compareClickListener != null) {
								compareClickListener.OnCompareClick(item.test_id, item.subresult);
							}
						}
					});

					v.findViewById(R.id.resultScoreContainer).setVisibility(View.VISIBLE);
					v.findViewById(R.id.resultErrorContainer).setVisibility(View.GONE);
					v.findViewById(R.id.resultButtonContainer).setVisibility(View.GONE);
					((TextView) v.findViewById(R.id.resultScore)).setText(item.formattedScore);
					((TextView) v.findViewById(R.id.resultUnit)).setText(item.unit);
				}
			}
			break;
		case ITEM_TYPE_GROUP_WIDE:
			if (v == null) {
				v = parentActivity.getLayoutInflater().inflate(R.layout.layout_resultlist_group_double, null, false);
			}
			((TextView) v.findViewById(R.id.resultGroupOnscreen)).setText(Localizator.getString(
					parentActivity.getApplicationContext(), "Onscreen"));
			((TextView) v.findViewById(R.id.resultGroupOffscreen)).setText(Localizator.getString(
					parentActivity.getApplicationContext(), "Offscreen"));
			v.findViewById(R.id.groupSeparator).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			break;
		case ITEM_TYPE_SCORE_WIDE:
			if (v == null) {
				v = parentActivity.getLayoutInflater().inflate(R.layout.layout_resultlist_item_double, null, false);
			}

			// The onscreen and offscreen halves are filled separately, so one half can show an
			// error while the other shows a score.
			if (item.error != null) {
				v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.resultErrorContainer).setVisibility(View.VISIBLE);
				v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.resultScoreContainer).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.resultError)).setText(item.error);
			} else {
				v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.resultScoreContainer).setVisibility(View.VISIBLE);
				v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.resultErrorContainer).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.resultScore))
						.setText(item.formattedScore);
				((TextView) v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.resultUnit)).setText(item.unit);
			}

			if (item.error_off != null) {
				v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.resultErrorContainer).setVisibility(View.VISIBLE);
				v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.resultScoreContainer).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.resultError)).setText(item.error_off);
			} else {
				v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.resultScoreContainer).setVisibility(View.VISIBLE);
				v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.resultErrorContainer).setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.resultScore))
						.setText(item.formattedScore_off);
				((TextView) v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.resultUnit))
						.setText(item.unit_off);
			}

			// The onscreen arrow reports test_id and subresult; the offscreen arrow below reports
			// test_id_off and subresult_off.
			v.findViewById(R.id.resultItemOnscreen).findViewById(R.id.compareArrow).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (compareClickListener != null) {
						compareClickListener.OnCompareClick(item.test_id, item.subresult);
					}
				}
			});
			v.findViewById(R.id.resultItemOffscreen).findViewById(R.id.compareArrow).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (compareClickListener != null) {
						compareClickListener.OnCompareClick(item.test_id_off, item.subresult_off);
					}
				}
			});
			break;
		}

		// This pass fills views that both header layouts share (resultGroupName) or that both
		// score layouts share (testInfo, testName, testDescription, testIcon).
		switch (getItemViewType(position)) {
			case ITEM_TYPE_GROUP:
			case ITEM_TYPE_GROUP_WIDE:
				((TextView) v.findViewById(R.id.resultGroupName)).setText(item.title);
				break;
			case ITEM_TYPE_SCORE:
			case ITEM_TYPE_SCORE_WIDE:
				// The click handler captures this copy and passes the row position to infoClicked.
				final int finalPosition = position; 
				v.findViewById(R.id.testInfo).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						infoClicked(v, finalPosition);
					}
				});
				((TextView) v.findViewById(R.id.testName)).setText(Localizator.getString(parentActivity, getItemAtPosition(position).title));
				String descriptionKey =  getItemAtPosition(position).description;
					// The localized description is used as a format string with two arguments: the
					// test's minimum ES version with "ES " in front, and the same version on its
					// own.
					String description = String.format(
							Localizator.getString(parentActivity, descriptionKey),
							"ES " + TestInterface.getMinimumESVersion(TestInterface.getTests().get(getItemAtPosition(position).test_id)),
							TestInterface.getMinimumESVersion(TestInterface.getTests().get(getItemAtPosition(position).test_id)));
				((TextView) v.findViewById(R.id.testDescription)).setText(description);
				// The icon is the drawable named like test_id. getIdentifier returns 0 when no
				// such drawable exists, and then dummy_icon is used.
				int img_id = parentActivity.getResources().getIdentifier(item.test_id, "drawable",
						parentActivity.getApplication().getPackageName());
				if (img_id == 0) {
					img_id = R.drawable.dummy_icon;
				}
				((ImageView) v.findViewById(R.id.testIcon)).setImageResource(img_id);
				break;
			default:
				break;
		}

		return v;
	}

}
