/*
 * Makes app.util.TaskRunner usable under the name AsyncRunner in this package.
 */
package com.zt.commonlib.ext

typealias AsyncRunner = app.util.TaskRunner
