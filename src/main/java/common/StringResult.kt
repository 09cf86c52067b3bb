package common

/** The token that a reCAPTCHA task yields. */
class StringResult(val value: String?)
