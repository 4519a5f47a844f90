package org.telnotia.pageindicator;

/**
 * Empty placeholder class.
 */
class PageIndicatorPlaceholder {
}
