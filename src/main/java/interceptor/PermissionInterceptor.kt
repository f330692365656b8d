package interceptor

import com.hjq.permissions.IPermissionInterceptor

/** The app's permission interceptor: XXPermissions' own request flow, unchanged. */
class PermissionInterceptor : IPermissionInterceptor
