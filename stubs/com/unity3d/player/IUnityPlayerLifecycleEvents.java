// Stand-in for Unity's IUnityPlayerLifecycleEvents (not served): what UnityPlayer tells its host
// activity when the game unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
