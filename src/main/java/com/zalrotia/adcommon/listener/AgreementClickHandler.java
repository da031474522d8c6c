package com.zalrotia.adcommon.listener;

/**
 * The answers of the privacy dialog (util.PolicyDialog), taken by the screen that shows it.
 */
public interface AgreementClickHandler {

    /** "不同意": the dialog is closed. */
    void canelClick();

    /** "同意": the dialog is closed. */
    void sureClick();

    /** The user agreement was tapped; the dialog stays. */
    void xieyiClick();

    /** The privacy policy was tapped; the dialog stays. */
    void yinsiClick();
}
