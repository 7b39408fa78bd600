package j5

/** The arguments of a share: [holder] holds its status, [reporter] reports its failures. */
class ShareArgs(@JvmField val holder: a1.MergedFlow, @JvmField val reporter: x4.Reporter)
