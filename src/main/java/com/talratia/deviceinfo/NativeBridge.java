package com.talratia.deviceinfo;

public final class NativeBridge extends DeviceInfoBase {

	static final String DEFAULT_DEVICE_ID = "123456789012345";
	private static native int b();
	private static native int b(long val);

	/**
	 * Each call starts a new thread that is never joined, so the caller does not wait for the
	 * native call.
	 */
	private static void startWorker(int type, long arg) {
		final WorkerThread thread = new WorkerThread(type, arg);
		thread.start();
	}

	/**
	 * Helper Thread instance to run Native Bridge activities.
	 */
	static final class WorkerThread extends Thread {
		private int threadId;
		private long arg;

		WorkerThread(int type, long arg) {
			this.threadId = type;
			this.arg = arg;
		}

		@Override
		public final void run() {
			// Type 1 calls the argument-less b, type 2 passes arg; any other value is only logged.
			switch (threadId) {
			case 1:
				NativeBridge.b();
				break;
			case 2:
				NativeBridge.b(arg);
				break;
				
			default:
				AppLogger.error("unknown java thread id "+threadId);
				break;
			}
		}
	}

}
