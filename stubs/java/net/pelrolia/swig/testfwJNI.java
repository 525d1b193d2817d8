/*
 * Stand-in for the JNI half of the SWIG wrapper of libtestfw, the native test framework: the
 * functions the in-build proxies of net.pelrolia.swig call (TestGroup, TestItem, TestItemList,
 * TestItemListList, ResultItem, ResultItemList, ResultItemListList, Result, GfxResult,
 * ResultGroup). Here they are plain Java instead of native code. The native objects are Java
 * objects kept behind long handles, as the C++ objects are behind pointers: a proxy's delete()
 * frees its handle, and a vector's get/set/remove hand out copies under new handles, as the
 * by-value C++ vector accessors do. A result is held in the form of
 * net.pelrolia.testfw.schemas.Results.Result, so a ResultGroup's JSON is exactly the gson JSON of
 * schemas.Results that the engine, the services and the UI exchange.
 */
package net.pelrolia.swig;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;

import net.pelrolia.testfw.schemas.Results;

/**
 * Keeps every proxy's state in one static map from a long handle to a Java object, guarded by the
 * class lock. Each new_ function registers a fresh object under the next counter value, and each
 * delete_ function drops it. Every other function looks the object up by its handle and casts it
 * to the kind it expects. A handle therefore stays usable from the new_, get, set or remove call
 * that issued it until its delete_. String getters pass their value through str, so a field that
 * is unset or set to null reads back as empty.
 */
public class testfwJNI {

  private static final Gson GSON = new Gson();
  private static final HashMap<Long, Object> sObjects = new HashMap<Long, Object>();
  private static long sNextHandle = 1;

  private static synchronized long put(Object obj) {
    long handle = sNextHandle++;
    sObjects.put(handle, obj);
    return handle;
  }

  @SuppressWarnings("unchecked")
  private static synchronized <T> T obj(long handle) {
    Object o = sObjects.get(handle);
    // A handle that was never issued, or was already freed, throws NullPointerException in this
    // stub. The native library would instead dereference a dangling or invalid pointer, with
    // undefined results.
    if (o == null)
      throw new NullPointerException("no native object behind handle " + handle);
    return (T) o;
  }

  private static synchronized void free(long handle) {
    // Freeing an unknown or already freed handle does nothing in this stub, whereas in C++
    // deleting the same pointer a second time is undefined.
    sObjects.remove(handle);
  }

  /** A value passed by reference must not be null, as in the generated wrapper. */
  private static <T> T ref(long handle, String type) {
    if (handle == 0)
      throw new NullPointerException(type + " const & reference is null");
    return obj(handle);
  }

  private static String str(String s) {
    return s == null ? "" : s;
  }

  // ---- native object types

  static class TestItemData {
    String testId = "";
    String groupId = "";
    String description = "";
    String variantName = "";
    boolean available = true;
    boolean selected = false;
    ArrayList<String> requirements = new ArrayList<String>();

    TestItemData copy() {
      TestItemData c = new TestItemData();
      c.testId = testId;
      c.groupId = groupId;
      c.description = description;
      c.variantName = variantName;
      c.available = available;
      c.selected = selected;
      c.requirements = new ArrayList<String>(requirements);
      return c;
    }
  }

  static class TestGroupData {
    String groupId = "";
    int totalTestCount = 0;
    int selectedTestCount = 0;
  }

  static class ResultItemData {
    String testId = "";
    String groupId = "";
    String description = "";
    String resultId = "";
    String variantName = "";
    Results.Result result = new Results.Result("");
    boolean hasSecondaryScore = false;
    double secondaryScore = 0;
    String secondaryUnit = "";

    ResultItemData copy() {
      ResultItemData c = new ResultItemData();
      c.testId = testId;
      c.groupId = groupId;
      c.description = description;
      c.resultId = resultId;
      c.variantName = variantName;
      c.result = copy(result);
      c.hasSecondaryScore = hasSecondaryScore;
      c.secondaryScore = secondaryScore;
      c.secondaryUnit = secondaryUnit;
      return c;
    }

    static Results.Result copy(Results.Result r) {
      return GSON.fromJson(GSON.toJson(r), Results.Result.class);
    }
  }

  private static ArrayList<TestItemData> copyItems(ArrayList<TestItemData> list) {
    ArrayList<TestItemData> c = new ArrayList<TestItemData>();
    for (TestItemData d : list)
      c.add(d.copy());
    return c;
  }

  private static ArrayList<ResultItemData> copyResultItems(ArrayList<ResultItemData> list) {
    ArrayList<ResultItemData> c = new ArrayList<ResultItemData>();
    for (ResultItemData d : list)
      c.add(d.copy());
    return c;
  }

  // ---- TestGroup

  public static long new_TestGroup() {
    return put(new TestGroupData());
  }

  public static void delete_TestGroup(long jarg1) {
    free(jarg1);
  }

  public static String TestGroup_groupId(long jarg1, TestGroup jarg1_) {
    return str(obj(jarg1, TestGroupData.class).groupId);
  }

  public static void TestGroup_setGroupId(long jarg1, TestGroup jarg1_, String jarg2) {
    obj(jarg1, TestGroupData.class).groupId = jarg2;
  }

  public static int TestGroup_totalTestCount(long jarg1, TestGroup jarg1_) {
    return obj(jarg1, TestGroupData.class).totalTestCount;
  }

  public static void TestGroup_setTotalTestCount(long jarg1, TestGroup jarg1_, int jarg2) {
    obj(jarg1, TestGroupData.class).totalTestCount = jarg2;
  }

  public static int TestGroup_selectedTestCount(long jarg1, TestGroup jarg1_) {
    return obj(jarg1, TestGroupData.class).selectedTestCount;
  }

  public static void TestGroup_setSelectedTestCount(long jarg1, TestGroup jarg1_, int jarg2) {
    obj(jarg1, TestGroupData.class).selectedTestCount = jarg2;
  }

  /** A group is selected when it has tests and every one of them is selected. */
  public static boolean TestGroup_isSelected(long jarg1, TestGroup jarg1_) {
    TestGroupData g = obj(jarg1, TestGroupData.class);
    return g.totalTestCount > 0 && g.selectedTestCount == g.totalTestCount;
  }

  private static <T> T obj(long handle, Class<T> type) {
    // A handle of another kind fails with ClassCastException in this stub. The generated native
    // code would instead reinterpret the pointer as the wrong C++ type without any check.
    return type.cast(obj(handle));
  }

  // ---- TestItem

  /** A new test item is available and not selected. */
  public static long new_TestItem() {
    return put(new TestItemData());
  }

  public static void delete_TestItem(long jarg1) {
    free(jarg1);
  }

  public static String TestItem_testId(long jarg1, TestItem jarg1_) {
    return str(obj(jarg1, TestItemData.class).testId);
  }

  public static void TestItem_setTestId(long jarg1, TestItem jarg1_, String jarg2) {
    obj(jarg1, TestItemData.class).testId = jarg2;
  }

  public static String TestItem_groupId(long jarg1, TestItem jarg1_) {
    return str(obj(jarg1, TestItemData.class).groupId);
  }

  public static void TestItem_setGroupId(long jarg1, TestItem jarg1_, String jarg2) {
    obj(jarg1, TestItemData.class).groupId = jarg2;
  }

  public static String TestItem_description(long jarg1, TestItem jarg1_) {
    return str(obj(jarg1, TestItemData.class).description);
  }

  public static void TestItem_setDescription(long jarg1, TestItem jarg1_, String jarg2) {
    obj(jarg1, TestItemData.class).description = jarg2;
  }

  public static String TestItem_variantName(long jarg1, TestItem jarg1_) {
    return str(obj(jarg1, TestItemData.class).variantName);
  }

  public static void TestItem_setVariantName(long jarg1, TestItem jarg1_, String jarg2) {
    obj(jarg1, TestItemData.class).variantName = jarg2;
  }

  public static boolean TestItem_isAvailable(long jarg1, TestItem jarg1_) {
    return obj(jarg1, TestItemData.class).available;
  }

  public static void TestItem_setAvailable(long jarg1, TestItem jarg1_, boolean jarg2) {
    obj(jarg1, TestItemData.class).available = jarg2;
  }

  public static boolean TestItem_isSelected(long jarg1, TestItem jarg1_) {
    return obj(jarg1, TestItemData.class).selected;
  }

  public static void TestItem_setSelected(long jarg1, TestItem jarg1_, boolean jarg2) {
    obj(jarg1, TestItemData.class).selected = jarg2;
  }

  public static boolean TestItem_requires(long jarg1, TestItem jarg1_, String jarg2) {
    return obj(jarg1, TestItemData.class).requirements.contains(jarg2);
  }

  public static void TestItem_addRequirement(long jarg1, TestItem jarg1_, String jarg2) {
    obj(jarg1, TestItemData.class).requirements.add(jarg2);
  }

  // ---- TestItemList (std::vector<TestItem>)

  public static long new_TestItemList() {
    return put(new ArrayList<TestItemData>());
  }

  public static void delete_TestItemList(long jarg1) {
    free(jarg1);
  }

  public static int TestItemList_size(long jarg1, TestItemList jarg1_) {
    return testItems(jarg1).size();
  }

  public static long TestItemList_get(long jarg1, TestItemList jarg1_, int jarg2) {
    return put(testItems(jarg1).get(jarg2).copy());
  }

  public static long TestItemList_set(long jarg1, TestItemList jarg1_, int jarg2, long jarg3, TestItem jarg3_) {
    return put(testItems(jarg1).set(jarg2, testItem(jarg3).copy()));
  }

  public static void TestItemList_add(long jarg1, TestItemList jarg1_, int jarg2, long jarg3, TestItem jarg3_) {
    testItems(jarg1).add(jarg2, testItem(jarg3).copy());
  }

  public static long TestItemList_remove(long jarg1, TestItemList jarg1_, int jarg2) {
    return put(testItems(jarg1).remove(jarg2));
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<TestItemData> testItems(long handle) {
    return (ArrayList<TestItemData>) obj(handle, ArrayList.class);
  }

  private static TestItemData testItem(long handle) {
    return TestItemData.class.cast(ref(handle, "TestItem"));
  }

  // ---- TestItemListList (std::vector<std::vector<TestItem> >)

  public static long new_TestItemListList() {
    return put(new ArrayList<ArrayList<TestItemData>>());
  }

  public static void delete_TestItemListList(long jarg1) {
    free(jarg1);
  }

  public static int TestItemListList_size(long jarg1, TestItemListList jarg1_) {
    return testRows(jarg1).size();
  }

  public static long TestItemListList_get(long jarg1, TestItemListList jarg1_, int jarg2) {
    return put(copyItems(testRows(jarg1).get(jarg2)));
  }

  public static long TestItemListList_set(long jarg1, TestItemListList jarg1_, int jarg2, long jarg3, TestItemList jarg3_) {
    ArrayList<TestItemData> value = copyItems(testItems(refHandle(jarg3, "TestItemList")));
    return put(testRows(jarg1).set(jarg2, value));
  }

  public static void TestItemListList_add(long jarg1, TestItemListList jarg1_, int jarg2, long jarg3, TestItemList jarg3_) {
    testRows(jarg1).add(jarg2, copyItems(testItems(refHandle(jarg3, "TestItemList"))));
  }

  public static long TestItemListList_remove(long jarg1, TestItemListList jarg1_, int jarg2) {
    return put(testRows(jarg1).remove(jarg2));
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<ArrayList<TestItemData>> testRows(long handle) {
    return (ArrayList<ArrayList<TestItemData>>) obj(handle, ArrayList.class);
  }

  private static long refHandle(long handle, String type) {
    if (handle == 0)
      throw new NullPointerException(type + " const & reference is null");
    return handle;
  }

  // ---- GfxResult

  public static long new_GfxResult() {
    return put(new Results.Result.GfxResult());
  }

  public static void delete_GfxResult(long jarg1) {
    free(jarg1);
  }

  public static double GfxResult_fps(long jarg1, GfxResult jarg1_) {
    return obj(jarg1, Results.Result.GfxResult.class).fps;
  }

  public static void GfxResult_setFps(long jarg1, GfxResult jarg1_, double jarg2) {
    obj(jarg1, Results.Result.GfxResult.class).fps = jarg2;
  }

  // ---- Result

  /** A new result has the schema's unfilled values: FAILED, -1 for id and score. */
  public static long new_Result() {
    return put(new Results.Result(""));
  }

  public static void delete_Result(long jarg1) {
    free(jarg1);
  }

  public static void Result_setTestId(long jarg1, Result jarg1_, String jarg2) {
    obj(jarg1, Results.Result.class).test_id = jarg2;
  }

  /** The schema's result id is a number; an id that is not one leaves it unset (-1). */
  public static void Result_setResultId(long jarg1, Result jarg1_, String jarg2) {
    int id;
    try {
      id = Integer.parseInt(jarg2);
    } catch (NumberFormatException e) {
      id = -1;
    }
    obj(jarg1, Results.Result.class).result_id = id;
  }

  public static void Result_setStatus(long jarg1, Result jarg1_, int jarg2) {
    obj(jarg1, Results.Result.class).status = Results.Result.Status.valueOf(Result.Status.swigToEnum(jarg2).name());
  }

  public static void Result_setErrorString(long jarg1, Result jarg1_, String jarg2) {
    obj(jarg1, Results.Result.class).error_string = jarg2;
  }

  public static double Result_score(long jarg1, Result jarg1_) {
    return obj(jarg1, Results.Result.class).score;
  }

  public static void Result_setScore(long jarg1, Result jarg1_, double jarg2) {
    obj(jarg1, Results.Result.class).score = jarg2;
  }

  public static String Result_unit(long jarg1, Result jarg1_) {
    return str(obj(jarg1, Results.Result.class).unit);
  }

  public static void Result_setUnit(long jarg1, Result jarg1_, String jarg2) {
    obj(jarg1, Results.Result.class).unit = jarg2;
  }

  public static long Result_gfxResult(long jarg1, Result jarg1_) {
    Results.Result.GfxResult gfx = obj(jarg1, Results.Result.class).gfx_result;
    return gfx == null ? 0 : put(GSON.fromJson(GSON.toJson(gfx), Results.Result.GfxResult.class));
  }

  public static void Result_setGfxResult(long jarg1, Result jarg1_, long jarg2, GfxResult jarg2_) {
    Results.Result.GfxResult gfx = jarg2 == 0 ? null : obj(jarg2, Results.Result.GfxResult.class);
    obj(jarg1, Results.Result.class).gfx_result = gfx == null ? null : GSON.fromJson(GSON.toJson(gfx), Results.Result.GfxResult.class);
  }

  // ---- ResultGroup (a vector of results, read and written as schemas.Results JSON)

  public static long new_ResultGroup() {
    return put(new ArrayList<Results.Result>());
  }

  public static void delete_ResultGroup(long jarg1) {
    free(jarg1);
  }

  public static void ResultGroup_addResult(long jarg1, ResultGroup jarg1_, long jarg2, Result jarg2_) {
    Results.Result r = Results.Result.class.cast(ref(jarg2, "Result"));
    results(jarg1).add(ResultItemData.copy(r));
  }

  public static String ResultGroup_toJsonString(long jarg1, ResultGroup jarg1_) {
    Results results = new Results();
    results.results = results(jarg1).toArray(new Results.Result[0]);
    return GSON.toJson(results);
  }

  public static boolean ResultGroup_fromJsonString(long jarg1, ResultGroup jarg1_, String jarg2) {
    ArrayList<Results.Result> list = results(jarg1);
    list.clear();
    Results parsed;
    try {
      parsed = GSON.fromJson(jarg2, Results.class);
    } catch (JsonParseException e) {
      return false;
    }
    if (parsed == null || parsed.results == null)
      return false;
    for (Results.Result r : parsed.results) {
      if (r != null)
        list.add(r);
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<Results.Result> results(long handle) {
    return (ArrayList<Results.Result>) obj(handle, ArrayList.class);
  }

  // ---- ResultItem

  public static long new_ResultItem() {
    return put(new ResultItemData());
  }

  public static void delete_ResultItem(long jarg1) {
    free(jarg1);
  }

  public static String ResultItem_testId(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).testId);
  }

  public static void ResultItem_setTestId(long jarg1, ResultItem jarg1_, String jarg2) {
    obj(jarg1, ResultItemData.class).testId = jarg2;
  }

  public static String ResultItem_groupId(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).groupId);
  }

  public static void ResultItem_setGroupId(long jarg1, ResultItem jarg1_, String jarg2) {
    obj(jarg1, ResultItemData.class).groupId = jarg2;
  }

  public static String ResultItem_description(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).description);
  }

  public static void ResultItem_setDescription(long jarg1, ResultItem jarg1_, String jarg2) {
    obj(jarg1, ResultItemData.class).description = jarg2;
  }

  public static String ResultItem_resultId(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).resultId);
  }

  public static void ResultItem_setResultId(long jarg1, ResultItem jarg1_, String jarg2) {
    obj(jarg1, ResultItemData.class).resultId = jarg2;
  }

  public static String ResultItem_variantName(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).variantName);
  }

  public static void ResultItem_setVariantName(long jarg1, ResultItem jarg1_, String jarg2) {
    obj(jarg1, ResultItemData.class).variantName = jarg2;
  }

  public static long ResultItem_result(long jarg1, ResultItem jarg1_) {
    return put(ResultItemData.copy(obj(jarg1, ResultItemData.class).result));
  }

  public static void ResultItem_setResult(long jarg1, ResultItem jarg1_, long jarg2, Result jarg2_) {
    Results.Result r = Results.Result.class.cast(ref(jarg2, "Result"));
    obj(jarg1, ResultItemData.class).result = ResultItemData.copy(r);
  }

  public static double ResultItem_score(long jarg1, ResultItem jarg1_) {
    return obj(jarg1, ResultItemData.class).result.score;
  }

  /** A result read from JSON without a status counts as FAILED, the schema's unfilled status. */
  public static int ResultItem_status(long jarg1, ResultItem jarg1_) {
    Results.Result.Status s = obj(jarg1, ResultItemData.class).result.status;
    return Result.Status.valueOf(s == null ? "FAILED" : s.name()).swigValue();
  }

  public static String ResultItem_errorString(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).result.error_string);
  }

  public static String ResultItem_unit(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).result.unit);
  }

  public static boolean ResultItem_hasSecondaryScore(long jarg1, ResultItem jarg1_) {
    return obj(jarg1, ResultItemData.class).hasSecondaryScore;
  }

  public static double ResultItem_secondaryScore(long jarg1, ResultItem jarg1_) {
    return obj(jarg1, ResultItemData.class).secondaryScore;
  }

  public static String ResultItem_secondaryUnit(long jarg1, ResultItem jarg1_) {
    return str(obj(jarg1, ResultItemData.class).secondaryUnit);
  }

  public static void ResultItem_setSecondaryScore(long jarg1, ResultItem jarg1_, double jarg2, String jarg3) {
    ResultItemData d = obj(jarg1, ResultItemData.class);
    d.hasSecondaryScore = true;
    d.secondaryScore = jarg2;
    d.secondaryUnit = jarg3;
  }

  // ---- ResultItemList (std::vector<ResultItem>)

  public static long new_ResultItemList() {
    return put(new ArrayList<ResultItemData>());
  }

  public static void delete_ResultItemList(long jarg1) {
    free(jarg1);
  }

  public static int ResultItemList_size(long jarg1, ResultItemList jarg1_) {
    return resultItems(jarg1).size();
  }

  public static long ResultItemList_get(long jarg1, ResultItemList jarg1_, int jarg2) {
    return put(resultItems(jarg1).get(jarg2).copy());
  }

  public static long ResultItemList_set(long jarg1, ResultItemList jarg1_, int jarg2, long jarg3, ResultItem jarg3_) {
    return put(resultItems(jarg1).set(jarg2, resultItem(jarg3).copy()));
  }

  public static void ResultItemList_add(long jarg1, ResultItemList jarg1_, int jarg2, long jarg3, ResultItem jarg3_) {
    resultItems(jarg1).add(jarg2, resultItem(jarg3).copy());
  }

  public static long ResultItemList_remove(long jarg1, ResultItemList jarg1_, int jarg2) {
    return put(resultItems(jarg1).remove(jarg2));
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<ResultItemData> resultItems(long handle) {
    return (ArrayList<ResultItemData>) obj(handle, ArrayList.class);
  }

  private static ResultItemData resultItem(long handle) {
    return ResultItemData.class.cast(ref(handle, "ResultItem"));
  }

  // ---- ResultItemListList (std::vector<std::vector<ResultItem> >)

  public static long new_ResultItemListList() {
    return put(new ArrayList<ArrayList<ResultItemData>>());
  }

  public static void delete_ResultItemListList(long jarg1) {
    free(jarg1);
  }

  public static int ResultItemListList_size(long jarg1, ResultItemListList jarg1_) {
    return resultRows(jarg1).size();
  }

  public static long ResultItemListList_get(long jarg1, ResultItemListList jarg1_, int jarg2) {
    return put(copyResultItems(resultRows(jarg1).get(jarg2)));
  }

  public static long ResultItemListList_set(long jarg1, ResultItemListList jarg1_, int jarg2, long jarg3, ResultItemList jarg3_) {
    ArrayList<ResultItemData> value = copyResultItems(resultItems(refHandle(jarg3, "ResultItemList")));
    return put(resultRows(jarg1).set(jarg2, value));
  }

  public static void ResultItemListList_add(long jarg1, ResultItemListList jarg1_, int jarg2, long jarg3, ResultItemList jarg3_) {
    resultRows(jarg1).add(jarg2, copyResultItems(resultItems(refHandle(jarg3, "ResultItemList"))));
  }

  public static long ResultItemListList_remove(long jarg1, ResultItemListList jarg1_, int jarg2) {
    return put(resultRows(jarg1).remove(jarg2));
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<ArrayList<ResultItemData>> resultRows(long handle) {
    return (ArrayList<ArrayList<ResultItemData>>) obj(handle, ArrayList.class);
  }
}
