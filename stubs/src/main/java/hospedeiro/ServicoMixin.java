// Part of the host example: the Mixin service that lets the real Mixin library weave the mod's
// mixins. It reads class bytes from the class path and keeps the transformer Mixin offers it;
// the host's class loader passes each class it defines through that transformer.
package hospedeiro;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class ServicoMixin extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    static IMixinTransformer transformador;
    static ClassLoader carregadorDoJogo;

    /**
     * Until Hospedeiro.executar sets carregadorDoJogo, classes resolve through this service's own
     * loader.
     */
    private static ClassLoader carregador() {
        return carregadorDoJogo != null ? carregadorDoJogo : ServicoMixin.class.getClassLoader();
    }

    @Override
    public String getName() { return "Hospedeiro"; }

    @Override
    public boolean isValid() { return true; }

    @Override
    public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.MAX_SUPPORTED; }

    @Override
    public void offer(IMixinInternal interno) {
        // The transformer the factory makes is the one CarregadorFilhoPrimeiro runs every own
        // class through. The internal is still handed on to super.offer.
        if (interno instanceof IMixinTransformerFactory fabrica) transformador = fabrica.createTransformer();
        super.offer(interno);
    }

    @Override
    public IClassProvider getClassProvider() { return this; }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() { return this; }

    @Override
    public ITransformerProvider getTransformerProvider() { return null; }

    @Override
    public IClassTracker getClassTracker() { return null; }

    @Override
    public IMixinAuditTrail getAuditTrail() { return null; }

    @Override
    public Collection<String> getPlatformAgents() { return List.of(); }

    @Override
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    @Override
    public InputStream getResourceAsStream(String nome) { return ServicoMixin.class.getClassLoader().getResourceAsStream(nome); }

    @Override
    public URL[] getClassPath() { return new URL[0]; }

    @Override
    public Class<?> findClass(String nome) throws ClassNotFoundException { return Class.forName(nome, true, carregador()); }

    @Override
    public Class<?> findClass(String nome, boolean inicializar) throws ClassNotFoundException {
        return Class.forName(nome, inicializar, carregador());
    }

    @Override
    public Class<?> findAgentClass(String nome, boolean inicializar) throws ClassNotFoundException {
        return Class.forName(nome, inicializar, ServicoMixin.class.getClassLoader());
    }

    @Override
    public ClassNode getClassNode(String nome) throws ClassNotFoundException, IOException { return getClassNode(nome, true); }

    @Override
    public ClassNode getClassNode(String nome, boolean transformar) throws ClassNotFoundException, IOException {
        return getClassNode(nome, transformar, 0);
    }

    @Override
    public ClassNode getClassNode(String nome, boolean transformar, int opcoes) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(nome.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(nome);
            ClassNode no = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(no, opcoes);
            return no;
        }
    }
}
