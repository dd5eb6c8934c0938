// Stand-in for the app-center library's Md5Handler, which the app only constructs.
package info.zzcs.appcenter;

public final class Md5Handler {
}
