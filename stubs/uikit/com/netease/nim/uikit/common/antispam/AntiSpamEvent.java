// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.common.antispam;

/** Posted when a message is held back by the local anti-spam check. */
public class AntiSpamEvent {
}
