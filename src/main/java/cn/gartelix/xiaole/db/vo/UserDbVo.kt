package cn.gartelix.xiaole.db.vo

/**
 * All parameters have defaults, so a no-argument constructor also exists. Fields are mutable and
 * can be set after construction. id starts at 0; every other field, binding flags included, starts
 * as an empty string.
 */
class UserDbVo(var id: Int = 0,//主键
                    var token: String = "",//用户密钥
                    var userId: String = "",//用户Id
                    var phone: String = "",//手机
                    var hear: String = "",//头像
                    var signature: String = "",//个性签名
                    var iscompany: String = "",//是否是企业用户
                    var name: String = "",//名字
                    var bindalipay: String = "",//绑定支付宝
                    var bindsina: String = "",//绑定微博
                    var bindQQ: String = "",//绑定QQ
                    var bindwx: String = "",//绑定微信
                    var extend: String = "",// 扩展字段
                    var extend_one: String = "",// 扩展字段
                    var extend_two: String = "",//扩展字段
                    var extend_three: String = "",//扩展字段
                    var extend_four: String = "",//扩展字段
                    var extend_five: String = "",//扩展字段
                    var extend_six: String = "",//扩展字段
                    var extend_seven: String = "",//扩展字段
                    var extend_eight: String = "",//扩展字段
                    var extend_nine: String = "",//扩展字段
                    var extend_ten: String = ""//扩展字段
)
