/*
 * Stand-in for net.pelrolia.netman.swig.Status, the SWIG proxy of the native community server
 * client's call status (libnetman_jni): a code of Flag bits, 0 when the call went well.
 */
package net.pelrolia.netman.swig;

public class Status {

	public enum Flag {
		USER_NAME_TAKEN(1),
		INVALID_CREDENTIALS(2),
		INVALID_EMAIL_ADDRESS(4),
		NETWORK_ERROR(8),
		INTERNAL_ERROR(16),
		MISSING_PARAMETER(32),
		BAD_VERSION(64),
		EMAIL_TAKEN(128);

		private final int swigValue;

		Flag(int value) {
			swigValue = value;
		}

		public final int swigValue() {
			return swigValue;
		}
	}

	private final int mCode;

	Status(int code) {
		mCode = code;
	}

	Status(Flag flag) {
		this(flag.swigValue());
	}

	public int getCode() {
		return mCode;
	}

	public boolean good() {
		return mCode == 0;
	}
}
