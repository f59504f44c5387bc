// Stand-in for the Unity Ads SDK (not served here): only the members UnityAdsManager calls.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
