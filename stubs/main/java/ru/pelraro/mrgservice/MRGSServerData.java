/* Stand-in for the services client's server data (MRGSServerData): only the members this project calls. No server data is loaded, so the delegate gets no callback. */
package ru.pelraro.mrgservice;

public class MRGSServerData {
	public static interface MRGSServerDataDelegate {
	}
}
