// Stand-in for GroMore's (com.bytedance.msdk) reward of a watched video, not rebuilt.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
