// Stand-in for a Google Mobile Ads internal future (not served here): a CompletableFuture.
package future

import java.util.concurrent.CompletableFuture

class ResultFuture : CompletableFuture<Any?>()
