// Minimal stand-in for LitePal's LitePalSupport (not served here) so the models compile; the LitePal
// stand-in proper (on SQLite) replaces this file.
package org.litepal.crud

open class LitePalSupport
