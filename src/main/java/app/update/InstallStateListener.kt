package app.update

class InstallStateListener(private val holder: VersionManager, private val updateManager: c5.b) : f5.a_2 {
    override fun a(state: e5.b) {
        // 状态 11 且未在安装中时：注销监听、完成更新并回调 false
        if (state.c() == 11) {
            if (!holder.isInstalling()) {
                holder.listener?.let {
                    updateManager.a(it)
                }
                holder.appUpdateManager?.c()
                holder.callback?.invoke(false)
            }
        }
    }

}
