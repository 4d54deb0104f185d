package app.daylist

// 数据项
class DataItem(private val value: Int)
