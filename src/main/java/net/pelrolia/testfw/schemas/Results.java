/*
 * Carries test outcomes as an array of Result entries. Each entry holds a status, an error string,
 * a score with its unit, timings, and optional graphics or compute details. Static factories build
 * failed, cancelled or single-entry results.
 */
package net.pelrolia.testfw.schemas;

/**
 * RESULTS SCHEMA
 */
public class Results {
	public static class Result {
		
		public static class GfxResult {
			public int egl_config_id;
			public String renderer;
			public String graphics_version;
			public int surface_width;
			public int surface_height;
			public int frame_count;
			public double fps;
			public String[] extra_data;
		};
		public static class ComputeResult {
			public String device_name;
			public String device_driver;
			public int iteration_count;
		};
		
		public enum Status {
			OK,
			INCOMPATIBLE,
			CANCELLED,
			FAILED
		}
		
		/**
		 * Every new Result starts as FAILED, with an empty error, -1 for score, result_id and all
		 * three timings, and no gfx or compute detail, so it reads as failed until a caller sets
		 * otherwise.
		 */
		public Result(String testid) {
			this.version = 1;
			this.test_id = testid;
			this.result_id = -1;
			this.status = Status.FAILED;
			this.error_string = "";
			this.score = -1;
			this.unit = "";
			this.load_time = -1;
			this.elapsed_time = -1;
			this.measured_time = -1;
			this.gfx_result = null;
			this.compute_result = null;
		};
		/**
		 * Only the status differs from a fresh Result; the error string stays empty.
		 */
		public static Result createCancelled(String test_id) {
			Result res = new Result(test_id);
			res.test_id = test_id;
			res.status = Status.CANCELLED;
			return res;
		}
		public void setCancelled() {
			status = Status.CANCELLED;
		}
		/**
		 * Stores the error exactly as given, with status FAILED and every other field left at its
		 * constructor default.
		 */
		public static Result createFailed(String test_id, String error) {
			Result res = new Result(test_id);
			res.test_id = test_id;
			res.status = Status.FAILED;
			res.error_string = error;
			return res;
		}
		public void setFailed(String error) {
			this.error_string = error;
			this.status = Status.FAILED;
		}
		
		public String test_id;
		public int version;
		
		public int result_id;
		public Status status;
		public String error_string;
		public double score;
		public String unit;
		public int load_time;
		public int elapsed_time;
		public int measured_time;
		
		public GfxResult gfx_result;
		public ComputeResult compute_result;
	}
	
	/**
	 * Wraps one Result in a one-element array, for example when a run yields a single outcome.
	 */
	public static Results createSingle(Result res) {
		Results results = new Results();
		results.results = new Result[1];
		results.results[0] = res;
		return results;
	}
	
	/**
	 * Stays null until a factory or caller assigns it.
	 */
	public Result[] results;
}
