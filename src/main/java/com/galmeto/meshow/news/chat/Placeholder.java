/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galmeto.meshow.news.chat;

class Placeholder {

}
