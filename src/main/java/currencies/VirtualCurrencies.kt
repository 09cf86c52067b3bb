/*
 * Declares an empty class with no state or behaviour of its own.
 */
package currencies

class VirtualCurrencies
