// Stand-in for the ad SDK, which no registry serves: the member the app reads, and an implementation.
package com.xiang.yun.common.base.services

interface IModuleSceneAdService {
    val sdkVersionName: String
}

class StubSceneAdService : IModuleSceneAdService {
    override val sdkVersionName = "stub-1.0"
}
