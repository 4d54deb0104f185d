/*
 * Declares DebugBase, which only extends DebugSupportBase and adds no members.
 */
package app.codes

import app.support.DebugSupportBase

class DebugBase : DebugSupportBase()
