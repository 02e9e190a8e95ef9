package com.RalteNex.ebay.base;

import androidx.fragment.app.DialogFragment;

/**
 * 居中弹窗的基类
 */
public class BaseDialogFragment extends DialogFragment {
}
