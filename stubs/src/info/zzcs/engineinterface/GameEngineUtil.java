// Stand-in for the emulator engine, which is not rebuilt here: it only records its calls.
package info.zzcs.engineinterface;

import android.content.Context;
import android.util.Log;

public final class GameEngineUtil {

    public static void initEngineRes(Context context) {
        Log.i("GameEngineUtil", "initEngineRes");
    }

    public static void initGameEngine(Context context) {
        Log.i("GameEngineUtil", "initGameEngine");
    }
}
