package app.userconfig

/** Which home tiles this build offers; every feature of the app is on. */
object FeatureConfig {
    @JvmStatic fun isCreationEnabled() = true
    @JvmStatic fun isSoundCloneEnabled() = true
    @JvmStatic fun isDigitalCloneEnabled() = true
    @JvmStatic fun isPriteRixEnabled() = true
    @JvmStatic fun isExtractionEnabled() = true
    @JvmStatic fun isVideoExtractEnabled() = true
    @JvmStatic fun isDigitalLiveEnabled() = true
    @JvmStatic fun isMoBangEnabled() = true
    @JvmStatic fun isAiDrawEnabled() = true
    @JvmStatic fun isAiManuscriptEnabled() = true
    @JvmStatic fun isChoicenessEnabled() = true
}
