/*
 * Empty class with no fields or methods; it carries no state or behavior.
 */
package com.galmeto.meshow.main.more;

class MoreEmptyHolder
{
}
