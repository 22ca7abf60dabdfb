/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelrovan.list.offline;

class OfflineStub {
}
