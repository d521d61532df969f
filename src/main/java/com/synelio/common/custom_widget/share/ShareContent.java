package com.synelio.common.custom_widget.share;

/**
 * What a share sheet shares; the sheet only checks that one is set.
 */
public class ShareContent {
}
