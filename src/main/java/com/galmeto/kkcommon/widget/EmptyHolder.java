/*
 * Empty class with no members, carrying no state or behavior.
 */
package com.galmeto.kkcommon.widget;

class EmptyHolder {
}
