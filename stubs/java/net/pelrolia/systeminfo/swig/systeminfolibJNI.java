/*
 * Keeps every object in one static map under handles counted up from 1, so handle 0 is never
 * issued, and looking up 0 or a handle already freed throws NullPointerException. The Properties
 * setters write into an insertion-ordered map. SetProperties copies that map into the formatter,
 * and the two stream calls then build new vectors with new handles from that copy. Freeing a row
 * vector also frees each row's feature vector and every feature in it, so all handles taken from
 * those objects become invalid together.
 */
package net.pelrolia.systeminfo.swig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the native half of the systeminfo SWIG proxies (the JNI library behind
 * systeminfolibJNI), written in Java. The native objects live here as Java objects behind long
 * handles: Properties (typed values under "group/name" keys), DataFormatter (turns the properties
 * into the Info tab's rows and the GL info list), the rows, their features, and the vectors.
 * Only the functions that the proxies in the build call are here.
 */
public class systeminfolibJNI {

  // ---- handle table: a handle stands for a native pointer; 0 is the null pointer ----

  private static final HashMap<Long, Object> sObjects = new HashMap<Long, Object>();
  private static long sNextHandle = 1;

  private static synchronized long put(Object o) {
    long h = sNextHandle++;
    sObjects.put(h, o);
    return h;
  }

  private static synchronized Object obj(long h) {
    Object o = sObjects.get(h);
    if (o == null) {
      throw new NullPointerException("invalid native handle " + h);
    }
    return o;
  }

  private static synchronized void free(long h) {
    sObjects.remove(h);
  }

  // ---- native types ----

  static class InfoRow {
    String name;
    String major;
    String minor;
    final ArrayList<Long> features = new ArrayList<Long>();
    long featureVector;
  }

  static class FeatureEntry {
    final String name;
    final boolean value;

    FeatureEntry(String name, boolean value) {
      this.name = name;
      this.value = value;
    }
  }

  static class GlEntry {
    String name = "";
    String info = "";
  }

  /** A vector of element handles; the vector owns its elements. */
  static class Vec {
    final ArrayList<Long> items = new ArrayList<Long>();
    long capacity;
  }

  static class Formatter {
    LinkedHashMap<String, Object> props = new LinkedHashMap<String, Object>();
  }

  private static Vec vec(long h) {
    return (Vec) obj(h);
  }

  private static long element(Vec v, int i) {
    if (i < 0 || i >= v.items.size()) {
      throw new IndexOutOfBoundsException("vector index out of range");
    }
    return v.items.get(i);
  }

  private static void freeVector(long h) {
    Vec v = vec(h);
    for (long e : v.items) {
      Object o = obj(e);
      if (o instanceof InfoRow) {
        freeVector(((InfoRow) o).featureVector);
      }
      free(e);
    }
    free(h);
  }

  // ---- Properties ----

  @SuppressWarnings("unchecked")
  private static LinkedHashMap<String, Object> props(long h) {
    return (LinkedHashMap<String, Object>) obj(h);
  }

  public static long new_Properties() {
    return put(new LinkedHashMap<String, Object>());
  }

  public static void delete_Properties(long jarg1) {
    free(jarg1);
  }

  private static void set(long h, String key, Object value) {
    LinkedHashMap<String, Object> p = props(h);
    synchronized (p) {
      p.put(key, value);
    }
  }

  public static void Properties_setBool(long jarg1, Properties jarg1_, String key, boolean value) {
    set(jarg1, key, value);
  }

  public static void Properties_setInt(long jarg1, Properties jarg1_, String key, int value) {
    set(jarg1, key, (long) value);
  }

  public static void Properties_setLong(long jarg1, Properties jarg1_, String key, long value) {
    set(jarg1, key, value);
  }

  public static void Properties_setDouble(long jarg1, Properties jarg1_, String key, double value) {
    set(jarg1, key, value);
  }

  public static void Properties_setString(long jarg1, Properties jarg1_, String key, String value) {
    set(jarg1, key, value);
  }

  // ---- DataFormatter ----

  public static long new_DataFormatter() {
    return put(new Formatter());
  }

  public static void delete_DataFormatter(long jarg1) {
    free(jarg1);
  }

  /** The formatter keeps a copy of the properties as they are now. */
  public static void DataFormatter_SetProperties(long jarg1, DataFormatter jarg1_, long jarg2, Properties jarg2_) {
    Formatter f = (Formatter) obj(jarg1);
    LinkedHashMap<String, Object> p = props(jarg2);
    synchronized (p) {
      f.props = new LinkedHashMap<String, Object>(p);
    }
  }

  /**
   * The Info rows, in this order, each only when its properties were collected: Device, OS,
   * Display, CPU, GPU, 3D API, Memory, Storage, BackCamera, FrontCamera, Battery, Features.
   */
  public static long DataFormatter_GetFormattedStream(long jarg1, DataFormatter jarg1_) {
    Map<String, Object> p = ((Formatter) obj(jarg1)).props;
    Vec rows = new Vec();

    if (p.containsKey("device/manufacturer") || p.containsKey("device/model")) {
      String manufacturer = str(p, "device/manufacturer");
      String model = str(p, "device/model");
      // A model name that already starts with the maker's name is not prefixed again.
      String name = model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US)) ? model : (manufacturer + " " + model).trim();
      addRow(rows, "Device", name, "");
    }
    if (p.containsKey("os/version")) {
      addRow(rows, "OS", "Android " + str(p, "os/version"), p.containsKey("os/api") ? "API level " + num(p, "os/api") : "");
    }
    if (p.containsKey("display/width") && p.containsKey("display/height")) {
      long w = num(p, "display/width");
      long h = num(p, "display/height");
      String minor = "";
      if (dbl(p, "display/xdpi") > 0 && dbl(p, "display/ydpi") > 0) {
        double wi = w / dbl(p, "display/xdpi");
        double hi = h / dbl(p, "display/ydpi");
        minor = String.format(Locale.US, "%.1f inch", Math.sqrt(wi * wi + hi * hi));
      }
      addRow(rows, "Display", w + " x " + h + " pixels", minor);
    }
    if (p.containsKey("cpu/cores")) {
      long cores = num(p, "cpu/cores");
      String minor = str(p, "cpu/abi");
      if (str(p, "cpu/hardware").length() > 0) {
        minor = minor.length() > 0 ? minor + ", " + str(p, "cpu/hardware") : str(p, "cpu/hardware");
      }
      addRow(rows, "CPU", cores + (cores == 1 ? " core" : " cores"), minor);
    }
    if (p.containsKey("gl/GL_RENDERER")) {
      addRow(rows, "GPU", str(p, "gl/GL_RENDERER"), str(p, "gl/GL_VENDOR"));
    }
    if (p.containsKey("gl/GL_VERSION")) {
      addRow(rows, "3D API", apiName(str(p, "gl/GL_VERSION")), str(p, "gl/GL_VERSION"));
    }
    if (p.containsKey("memory/total")) {
      addRow(rows, "Memory", bytes(num(p, "memory/total")), "");
    }
    if (p.containsKey("storage/total")) {
      addRow(rows, "Storage", bytes(num(p, "storage/total")), p.containsKey("storage/free") ? bytes(num(p, "storage/free")) + " free" : "");
    }
    addCamera(rows, p, "BackCamera", "camera/back/");
    addCamera(rows, p, "FrontCamera", "camera/front/");
    if (p.containsKey("battery/level")) {
      // The state is a token that the UI replaces with its own localized text.
      String state;
      if (bool(p, "battery/is/charging")) {
        state = "BatteryCharging";
      } else if (bool(p, "battery/is/connected")) {
        state = "BatteryPlugged";
      } else {
        state = "BatteryUnplugged";
      }
      addRow(rows, "Battery", Math.round(dbl(p, "battery/level") * 100) + "% " + state, str(p, "battery/technology"));
    }
    InfoRow features = null;
    for (Map.Entry<String, Object> e : p.entrySet()) {
      if (e.getKey().startsWith("features/")) {
        if (features == null) {
          features = addRow(rows, "Features", "", "");
        }
        addFeature(features, e.getKey().substring("features/".length()), (Boolean) e.getValue());
      }
    }
    return put(rows);
  }

  /** Every collected "gl/" value, named without the prefix, in the order it was collected. */
  public static long DataFormatter_GetGLStream(long jarg1, DataFormatter jarg1_) {
    Map<String, Object> p = ((Formatter) obj(jarg1)).props;
    Vec v = new Vec();
    for (Map.Entry<String, Object> e : p.entrySet()) {
      if (e.getKey().startsWith("gl/")) {
        GlEntry g = new GlEntry();
        g.name = e.getKey().substring("gl/".length());
        g.info = String.valueOf(e.getValue());
        v.items.add(put(g));
      }
    }
    v.capacity = v.items.size();
    return put(v);
  }

  /**
   * The tests the device cannot run although its ES version allows them. The stand-in GPU lacks
   * nothing the shipped tests need, so the list is empty. Tests above the device's ES version are
   * left out by the UI through the stored "SupportedESVersion".
   */
  public static long DataFormatter_GetNotSupportedTests(long jarg1, DataFormatter jarg1_) {
    obj(jarg1);
    return put(new ArrayList<String>());
  }

  private static String str(Map<String, Object> p, String key) {
    Object o = p.get(key);
    return o == null ? "" : String.valueOf(o);
  }

  private static long num(Map<String, Object> p, String key) {
    Object o = p.get(key);
    return o instanceof Number ? ((Number) o).longValue() : 0;
  }

  private static double dbl(Map<String, Object> p, String key) {
    Object o = p.get(key);
    return o instanceof Number ? ((Number) o).doubleValue() : 0;
  }

  private static boolean bool(Map<String, Object> p, String key) {
    Object o = p.get(key);
    return o instanceof Boolean && (Boolean) o;
  }

  /** 1024-based units: under 1 GB in whole MB ("512 MB"), from 1 GB with one decimal ("1.5 GB"). */
  static String bytes(long b) {
    double mb = b / (1024.0 * 1024.0);
    if (mb < 1024) {
      return Math.round(mb) + " MB";
    }
    return String.format(Locale.US, "%.1f GB", mb / 1024.0);
  }

  /** "OpenGL ES 3.0 vendor text" gives "OpenGL ES 3.0"; other strings are kept whole. */
  static String apiName(String version) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(OpenGL ES(?:-[A-Z]+)? \\d+\\.\\d+)").matcher(version);
    return m.find() ? m.group(1) : version;
  }

  private static void addCamera(Vec rows, Map<String, Object> p, String name, String prefix) {
    if (!p.containsKey(prefix + "width")) {
      return;
    }
    double mp = num(p, prefix + "width") * num(p, prefix + "height") / 1000000.0;
    InfoRow row = addRow(rows, name, String.format(Locale.US, "%.1f MP", mp), num(p, prefix + "width") + " x " + num(p, prefix + "height"));
    addFeature(row, "Flash", bool(p, prefix + "flash"));
    addFeature(row, "Autofocus", bool(p, prefix + "autofocus"));
    addFeature(row, "Face detection", bool(p, prefix + "facedetection"));
    addFeature(row, "Zoom", bool(p, prefix + "zoom"));
  }

  private static InfoRow addRow(Vec rows, String name, String major, String minor) {
    InfoRow row = new InfoRow();
    row.name = name;
    row.major = major;
    row.minor = minor;
    Vec features = new Vec();
    row.featureVector = put(features);
    rows.items.add(put(row));
    return row;
  }

  private static void addFeature(InfoRow row, String name, boolean value) {
    vec(row.featureVector).items.add(put(new FeatureEntry(name, value)));
  }

  // ---- FormattedDeviceInfo, Feature and their vectors ----

  public static void delete_FormattedDeviceInfo(long jarg1) {
    freeVector(((InfoRow) obj(jarg1)).featureVector);
    free(jarg1);
  }

  public static String FormattedDeviceInfo_Name(long jarg1, FormattedDeviceInfo jarg1_) {
    return ((InfoRow) obj(jarg1)).name;
  }

  public static String FormattedDeviceInfo_Major(long jarg1, FormattedDeviceInfo jarg1_) {
    return ((InfoRow) obj(jarg1)).major;
  }

  public static String FormattedDeviceInfo_Minor(long jarg1, FormattedDeviceInfo jarg1_) {
    return ((InfoRow) obj(jarg1)).minor;
  }

  public static void FormattedDeviceInfo_SetMajor(long jarg1, FormattedDeviceInfo jarg1_, String major) {
    ((InfoRow) obj(jarg1)).major = major;
  }

  public static long FormattedDeviceInfo_Features(long jarg1, FormattedDeviceInfo jarg1_) {
    return ((InfoRow) obj(jarg1)).featureVector;
  }

  public static void delete_FormattedDeviceInfoVector(long jarg1) {
    freeVector(jarg1);
  }

  public static long FormattedDeviceInfoVector_size(long jarg1, FormattedDeviceInfoVector jarg1_) {
    return vec(jarg1).items.size();
  }

  public static long FormattedDeviceInfoVector_get(long jarg1, FormattedDeviceInfoVector jarg1_, int i) {
    return element(vec(jarg1), i);
  }

  public static void delete_Feature(long jarg1) {
    free(jarg1);
  }

  public static String Feature_GetName(long jarg1, Feature jarg1_) {
    return ((FeatureEntry) obj(jarg1)).name;
  }

  public static boolean Feature_GetValue(long jarg1, Feature jarg1_) {
    return ((FeatureEntry) obj(jarg1)).value;
  }

  public static void delete_FeatureVector(long jarg1) {
    freeVector(jarg1);
  }

  public static long FeatureVector_size(long jarg1, FeatureVector jarg1_) {
    return vec(jarg1).items.size();
  }

  public static long FeatureVector_get(long jarg1, FeatureVector jarg1_, int i) {
    return element(vec(jarg1), i);
  }

  // ---- StringVector ----

  @SuppressWarnings("unchecked")
  private static ArrayList<String> strings(long h) {
    return (ArrayList<String>) obj(h);
  }

  public static void delete_StringVector(long jarg1) {
    free(jarg1);
  }

  public static long StringVector_size(long jarg1, StringVector jarg1_) {
    return strings(jarg1).size();
  }

  public static String StringVector_get(long jarg1, StringVector jarg1_, int i) {
    ArrayList<String> s = strings(jarg1);
    if (i < 0 || i >= s.size()) {
      throw new IndexOutOfBoundsException("vector index out of range");
    }
    return s.get(i);
  }

  // ---- GLInfo and GlStreamVector ----

  public static long new_GLInfo() {
    return put(new GlEntry());
  }

  public static void delete_GLInfo(long jarg1) {
    free(jarg1);
  }

  public static void GLInfo_name_set(long jarg1, GLInfo jarg1_, String jarg2) {
    ((GlEntry) obj(jarg1)).name = jarg2;
  }

  public static String GLInfo_name_get(long jarg1, GLInfo jarg1_) {
    return ((GlEntry) obj(jarg1)).name;
  }

  public static void GLInfo_info_set(long jarg1, GLInfo jarg1_, String jarg2) {
    ((GlEntry) obj(jarg1)).info = jarg2;
  }

  public static String GLInfo_info_get(long jarg1, GLInfo jarg1_) {
    return ((GlEntry) obj(jarg1)).info;
  }

  /**
   * A null GLInfo handle gives an empty entry here, so add stores an entry with empty strings and
   * set writes empty strings. SWIG's generated code for a const reference argument throws
   * NullPointerException on a null pointer instead.
   */
  private static GlEntry copy(long h) {
    GlEntry c = new GlEntry();
    if (h != 0) {
      GlEntry g = (GlEntry) obj(h);
      c.name = g.name;
      c.info = g.info;
    }
    return c;
  }

  public static long new_GlStreamVector__SWIG_0() {
    return put(new Vec());
  }

  public static long new_GlStreamVector__SWIG_1(long n) {
    Vec v = new Vec();
    for (long i = 0; i < n; i++) {
      v.items.add(put(new GlEntry()));
    }
    v.capacity = n;
    return put(v);
  }

  public static void delete_GlStreamVector(long jarg1) {
    freeVector(jarg1);
  }

  public static long GlStreamVector_size(long jarg1, GlStreamVector jarg1_) {
    return vec(jarg1).items.size();
  }

  public static long GlStreamVector_capacity(long jarg1, GlStreamVector jarg1_) {
    Vec v = vec(jarg1);
    return Math.max(v.capacity, v.items.size());
  }

  public static void GlStreamVector_reserve(long jarg1, GlStreamVector jarg1_, long n) {
    Vec v = vec(jarg1);
    v.capacity = Math.max(v.capacity, n);
  }

  public static boolean GlStreamVector_isEmpty(long jarg1, GlStreamVector jarg1_) {
    return vec(jarg1).items.isEmpty();
  }

  public static void GlStreamVector_clear(long jarg1, GlStreamVector jarg1_) {
    Vec v = vec(jarg1);
    for (long e : v.items) {
      free(e);
    }
    v.items.clear();
  }

  /** The vector stores a copy of the element, as push_back does. */
  public static void GlStreamVector_add(long jarg1, GlStreamVector jarg1_, long jarg2, GLInfo jarg2_) {
    vec(jarg1).items.add(put(copy(jarg2)));
  }

  public static long GlStreamVector_get(long jarg1, GlStreamVector jarg1_, int i) {
    return element(vec(jarg1), i);
  }

  public static void GlStreamVector_set(long jarg1, GlStreamVector jarg1_, int i, long jarg2, GLInfo jarg2_) {
    GlEntry target = (GlEntry) obj(element(vec(jarg1), i));
    GlEntry source = copy(jarg2);
    target.name = source.name;
    target.info = source.info;
  }
}
