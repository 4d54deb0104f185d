/*
 * Holds a label, value and integer code that only the class itself can assign.
 */
package model

import base.BaseModel

class ParsedResponse protected constructor() : BaseModel(0) {
    var label: String? = null
        private set
    var value: String? = null
        private set
    var code = 0
        private set
}
