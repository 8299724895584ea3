package cn.gartelix.xiaole.vo.home

/**
 * <pre>
 *     desc   : 工人认证VO
 * </pre>
 */
data class WorkerVerifyVo (
        val createTime: String?,
        val id:String?,
        val updateTime:String?,
        val uwvAvastar:String?,
        /**审核状态*/
        val uwvApproval:Int,
        val uwvCertFileList:List<String>?,
        val uwvCertFiles:String?,
        /**紧急联系人手机号*/
        val uwvEmergencyContactPhone:String?,
        /**紧急联系人*/
        val uwvEmergencyContactName:String?,
        /**驳回原因*/
        val uwvDenyDesc:String?,
        /**工人性别*/
        val uwvGender:Int,
        /**家庭关联市*/
        val uwvHomeCity:String?,
        /**家庭关联省*/
        val uwvHomeProvince:String?,
        /**家庭关联县*/
        val uwvHomeRegion:String?,
        /**家庭关联地址详细*/
        val uwvHomeAddressDetail:String?,
        /**身份证合拼照列表*/
        val uwvIdentityFileList:List<String>?,
        /**身份证正反面*/
        val uwvIdentityFiles:String?,
        /**身份证号*/
        val uwvIdentityNumber:String?,
        /**身份证姓名*/
        val uwvName:String?,
        /**手机号码*/
        val uwvPhoneNumber:String?,
        val uwvRoleList:List<String>?,
        val uwvRoleNames:List<String>?,
        val uwvRoles:String?,
        /**业务状态*/
        val uwvStatus:Int,
        val uwvStatusDesc:String?,
        /**认证中的详细状态*/
        val uwvStatusDetailDesc:String?,
        val uwvUserId:String?
)
