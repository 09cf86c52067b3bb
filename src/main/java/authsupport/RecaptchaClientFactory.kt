/*
 * Declares an empty factory class and an exception that carries only a nullable message.
 */
package authsupport

class RecaptchaClientFactory

class RecaptchaException(message: String?) : Exception(message)
