#!/bin/sh
# Packages src/main/res with the ids that src/main/java/com/syrofen/R.java gives, and puts the classes
# of the AARs that Maven copied to target/aar on the class paths (main-*.aar: app, test-*.aar: tests).
set -e
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/res-scratch $T/res-public/values
for a in $T/aar/*.aar; do
	[ -f "$a" ] || continue
	case "$(basename "$a")" in main-*) out=$T/classes ;; *) out=$T/test-classes ;; esac
	rm -rf $T/aar/x && mkdir -p $T/aar/x && unzip -q -o "$a" classes.jar -d $T/aar/x
	(cd $out && unzip -q -o ../aar/x/classes.jar -x 'META-INF/*')
done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
# 1. which resources exist
rm -rf $T/res-scratch/*
aapt package -f -m -J $T/res-scratch -M src/main/AndroidManifest.xml -S src/main/res -I $FW --auto-add-overlay
# 2. public.xml: the id R.java gives each of them
awk '
	FNR == 1 { file++ }
	/static final class/ { t = $0; sub(/.*class /, "", t); sub(/[ {].*/, "", t); next }
	/static final int [A-Za-z_0-9]+ *= *0x/ {
		l = $0; sub(/.*int /, "", l); n = l; sub(/ *=.*/, "", n); v = l; sub(/.*= */, "", v); sub(/;.*/, "", v)
		if (file == 1) id[t "/" n] = v; else if ((t "/" n) in id) have[t "/" n] = 1
	}
	END {
		print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>"
		for (k in have) {
			split(k, p, "/")
			if (p[1] == "id") print "\t<item type=\"id\" name=\"" p[2] "\"/>"
			print "\t<public type=\"" p[1] "\" name=\"" p[2] "\" id=\"" id[k] "\"/>"
		}
		print "</resources>"
	}' src/main/java/com/syrofen/R.java $T/res-scratch/com/syrofen/R.java > $T/res-public/values/public.xml
# 3. the package Robolectric reads
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $T/res-public $ASSETS -I $FW \
	--auto-add-overlay -F $T/resources.ap_
