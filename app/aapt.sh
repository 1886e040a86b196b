#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt2 against the API 29 framework: compiles
# src/main/res and each AAR's res (from ../libs), links them into target/app.ap_ (read by
# Robolectric), and writes R.java for com.garmetro.mtbb, for the packages the code takes app
# resources from, and for each AAR package with that library's own symbols and the app's values.
# The literal ids in the code keep their values through res/values/public.xml.
# Usage: aapt.sh [build directory, default app/target]
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
out=${1:-$app/target}
gen=$out/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the code names: the in-house kits and a few names that the decompiled code
# reaches the app's resources through. Not the kits with hand-written R$ classes
# (com.view.ybchartskit, com.garmetro.ybscrollmenu.widget, com.garmetro.ybprivacy).
own_packages=com.elsavan.mediaplayer:com.garmetro.ybactionsheet:com.garmetro.ybalert:com.garmetro.ybdownloadnotificationutil:com.garmetro.ybnoticeview:com.garmetro.ybphotopickerkit:com.garmetro.ybplaceholder:com.garmetro.ybshare:com.garmetro.ybtoast:com.garmetro.ybverifykit:com.bun.miitmdid:com.huawei.hms.scankit:me.jessyan.autosize

mkdir -p "$out/aapt/libs" "$gen"
overlays=()
for lib in "$root"/libs/target/aar-unpacked/*/; do
    name=$(basename "$lib")
    if [ -d "$lib/res" ]; then
        flat=$out/aapt/libs/$name.zip
        [ -f "$flat" ] || aapt2 compile --dir "$lib/res" -o "$flat"
        overlays+=(-R "$flat")
    fi
done
rm -f "$out/aapt/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$out/aapt/app.zip"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$gen" && mkdir -p "$gen"
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
    -o "$out/app.ap_" --java "$gen" --extra-packages "$own_packages" \
    --output-text-symbols "$out/aapt/R.txt" --auto-add-overlay \
    "${overlays[@]}" -R "$out/aapt/app.zip" "${assets[@]}"

# One R per AAR package: the names in the library's R.txt, with the values the app got.
for lib in "$root"/libs/target/aar-unpacked/*/; do
    [ -s "$lib/R.txt" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
    dir=$gen/${package//.//}
    mkdir -p "$dir"
    awk -v package="$package" '
        FNR == NR { wanted[$1 " " $2 " " $3] = 1; next }
        !(($1 " " $2 " " $3) in wanted) { next }
        {
            if ($2 != type) {
                if (type != "") print "    }"
                type = $2
                print "    public static final class " type " {"
            }
            value = $4
            for (i = 5; i <= NF; i++) value = value " " $i
            if ($1 == "int[]") print "        public static final int[] " $3 " = " value ";"
            else print "        public static final int " $3 " = " value ";"
        }
        BEGIN { print "package " package ";\n\npublic final class R {" }
        END { if (type != "") print "    }"; print "}" }
    ' "$lib/R.txt" "$out/aapt/R.txt" > "$dir/R.java"
done
