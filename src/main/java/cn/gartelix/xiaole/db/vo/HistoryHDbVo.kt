/*
 * Holds one history record: integer key, submitted content and three spare string fields, all
 * mutable.
 */
package cn.gartelix.xiaole.db.vo

/**
 * Every parameter has a default, so a no-argument build gives id 0 and empty strings.
 */
class HistoryHDbVo(var id: Int = 0,//主键
                        var content: String = "",//提交的内容
                        var extend_one: String = "",//扩展字段
                        var extend_two: String = "",
                        var extend_three: String = ""
)
