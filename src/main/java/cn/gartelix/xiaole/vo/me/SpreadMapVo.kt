/*
 * Bundles an operating area with lists of enterprise and worker points; every field defaults to
 * null, so any of them may be absent.
 */
package cn.gartelix.xiaole.vo.me

data class SpreadMapVo(
    val operationalArea: OperationalArea? = null, //开放区域
    val enterprisePoints: List<EnterprisePoint>? = null, //企业标点
    val workerPoints: List<WorkerPointsData>? = null,
)
