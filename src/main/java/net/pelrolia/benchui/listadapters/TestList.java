/*
 * Builds rows for the test selection list from the TestInfo catalogue. Tests are bucketed by group
 * in a TreeMap, and each group emits a separator followed by its tests. Each row records whether
 * the test is supported: its minimum ES version must not exceed the given version, and its id must
 * not be in the blacklist. The wide variant files a test and its "_off" twin under the base id, so
 * both can share one row.
 */
package net.pelrolia.benchui.listadapters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.pelrolia.benchui.TestInterface;
import net.pelrolia.benchui.TestInterface.TestInfo;

public class TestList {

	static public class TestListAdapterItem {
		public TestListAdapterItem(String title, boolean isSeparator,
				TestInfo config, int subresultindex, boolean isSupported) {
			super();
			this.title = title;
			this.isSeparator = isSeparator;
			this.config = config;
			// -1 for separators and for rows not split per sub-result; otherwise the sub-result
			// position.
			this.subresultindex = subresultindex;
			this.isSupported = isSupported;
		}

		public String title;
		public boolean isSeparator;
	    public TestInfo config;
	    public int subresultindex;
	    public boolean isSupported;
	}

	public static List<TestListAdapterItem> getTestListAdapterList(Map<String, TestInterface.TestInfo> testList,
			boolean separateSubresults, int supportedESVersion,	List<String> blacklist) 
	{
		ArrayList<TestListAdapterItem> list = new ArrayList<TestListAdapterItem>();
		
		// The TreeMap sorts groups by name; within a group, tests keep the iteration order of
		// testList.values().
		Map<String, List<TestInfo>> map = new TreeMap<String, List<TestInfo>>();
		
		Iterator<TestInfo> testIter = testList.values().iterator();
		while(testIter.hasNext()) {
			TestInfo test = testIter.next();
			
			if(!map.containsKey(test.group))
				map.put(test.group, new ArrayList<TestInfo>());
				
			map.get(test.group).add(test);
		} 
		
		Iterator<String> i = map.keySet().iterator();
		while(i.hasNext()) {
			String group = i.next();
			
			List<TestInfo> testlist = map.get(group);
			
			// Separators are always marked supported and use index -1.
			list.add(new TestListAdapterItem(group, true, null, -1, true));
			
			Iterator<TestInfo> j = testlist.iterator();
			while(j.hasNext()) {
				TestInfo test = j.next();

				// Example: a test needing version 3 with supportedESVersion 2 gives 3 <= 2, which
				// is false, so the test is unsupported.
				boolean isSupported =  TestInterface.getMinimumESVersion(test) <= supportedESVersion;

				// The blacklist is scanned only while the test is still supported; a null
				// blacklist excludes nothing.
				if (isSupported && blacklist!=null) {
					for (String test_id: blacklist)
					{
						if (test_id.contentEquals(test.test_id))
						{
							isSupported = false;
							break;
						}
					}
				}
				
				// When splitting, a test gets one row per sub-result name, with indexes 0..n-1, or
				// a single row with index 0 when it has no names. Otherwise it gets one row with
				// index -1.
				if (separateSubresults)
				{
					if(test.subresults == null)
						list.add(new TestListAdapterItem(test.title, false, test, 0, isSupported));
					else {
						for(int k=0; k<test.subresults.length; ++k)
							list.add(new TestListAdapterItem(test.title, false, test, k, isSupported));
					}
				}
				else
				{
					list.add(new TestListAdapterItem(test.title, false, test, -1, isSupported));
				}
			}
		}
		
		return list;
	}


	/////////////////////////////////////////////////////////////////////

	static public class TestListAdapterItemWide extends TestListAdapterItem {
	    public boolean isWide;
	    public TestInfo configoff;
	    public int subresultindexoff;
		
	    public TestListAdapterItemWide(String title, boolean isSeparator,
				TestInfo config, int subresultindex, boolean isWide, TestInfo configoff,
				int subresultindexoff, boolean isSupported) {
			super(title, isSeparator, config, subresultindex, isSupported);
			this.isWide = isWide;
			this.configoff = configoff;
			this.subresultindexoff = subresultindexoff;
		}
	}
	
	public static List<TestListAdapterItemWide> getTestListAdapterListWide(Map<String, TestInterface.TestInfo> testList, int supportedESVersion, List<String> blacklist) {
		ArrayList<TestListAdapterItemWide> list = new ArrayList<TestListAdapterItemWide>();
		
		// group -> base testid -> test infos
		// the test info array contains on pos 0. the test in fully on and on pos 1 the corresponding off test
		TreeMap<String, TreeMap<String, TestInfo[]>> map = new TreeMap<String, TreeMap<String, TestInfo[]>>();
		// per group: true, if the last added test completed an on/off pair
		TreeMap<String, Boolean> isWideMap = new TreeMap<String, Boolean>();

		// Each TestInfo fills slot 0 or slot 1 of its base id's two-element array, so a pair is
		// completed whichever member arrives first.
		Iterator<TestInfo> testIter = testList.values().iterator();
		while(testIter.hasNext()) {
			TestInfo test = testIter.next();
			
			if(!map.containsKey(test.group))
				map.put(test.group, new TreeMap<String, TestInfo[]>());
			
			if (test.test_id.endsWith("_off")) {
				String baseTestId = test.test_id.substring(0, test.test_id.length()-4);
				if (!map.get(test.group).containsKey(baseTestId))
				{
					map.get(test.group).put(baseTestId, new TestInfo[2]);
					// Example: "a" then "a_off" in one group stores false and then true; the
					// group's last stored value sets its header's isWide.
					isWideMap.put(test.group, false);
				}
				else
					isWideMap.put(test.group, true);
				
				map.get(test.group).get(baseTestId)[1] = test;
			} else {
			
				if (!map.get(test.group).containsKey(test.test_id))
				{
					map.get(test.group).put(test.test_id, new TestInfo[2]);
					isWideMap.put(test.group, false);
				}
				else
					isWideMap.put(test.group, true);
					
				map.get(test.group).get(test.test_id)[0] = test;
			}
		}
		
		Iterator<String> i = map.keySet().iterator();
		while(i.hasNext()) {
			String group = i.next();
			
			list.add(new TestListAdapterItemWide(group, true, null, -1, isWideMap.get(group), null, -1, true));
			
			TreeMap<String, TestInfo[]> testlist = map.get(group);
			Iterator<String> j = testlist.keySet().iterator();
			while (j.hasNext()) {
				String baseTestId = j.next();			
				TestInfo tests[] = testlist.get(baseTestId);

				// Support is judged from the plain test when it is present, otherwise from the
				// "_off" test.
				boolean isSupported = true;
				if (tests[0]!=null)
					isSupported = TestInterface.getMinimumESVersion(tests[0]) <= supportedESVersion;
				else if (tests[1]!=null)
					isSupported = TestInterface.getMinimumESVersion(tests[1]) <= supportedESVersion;

				if (isSupported && blacklist!=null) {
					for (String test_id: blacklist)
					{
						// A blacklist hit on either member marks the whole row unsupported.
						if ((tests[0]!=null && tests[0].test_id.contentEquals(test_id)) ||
							(tests[1]!=null && tests[1].test_id.contentEquals(test_id)))
						{
							isSupported = false;
							break;
						}
					}
				}

				// The title falls back to the "_off" test's title. isWide is true only when both
				// halves exist, and both sub-result indexes are -1.
				list.add(new TestListAdapterItemWide(tests[0]!=null ? tests[0].title : tests[1].title, false, tests[0], -1, tests[0]!=null&&tests[1]!=null, tests[1], -1, isSupported));
			}
		}
		
		return list;
	}

}
